/*
 * Lays out an adapter's views side by side at the strip's full height and scrolls the row with a
 * finger drag. Data changes set a flag through the observer, and the next layout binds rows again,
 * adds or drops children, and places them; touch handling then reads the children's laid-out
 * bounds to clamp scrolling and to find which row a tap hit.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Strip that lays its adapter's views out left to right at its full height and scrolls them
 * sideways with a drag. A tap calls the OnItemClickListener with the tapped view and position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    // Set when the adapter's data changes, so the next layout binds every row again.
    private boolean dataChanged;
    /**
     * downX is where the touch began, for the tap test; lastX is the previous event's x, for drag
     * deltas.
     */
    private float downX;
    private float lastX;

    /**
     * Marks the data as changed and asks for a layout, where the rows are bound again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // Each row view is handed back to the adapter to be bound again in place.
            for (int i = 0; i < adapter.getCount(); i++) {
                // The child at the same index is passed as the view to reuse, so an adapter that
                // reuses it keeps the view in place.
                View old = i < getChildCount() ? getChildAt(i) : null;
                View child = adapter.getView(i, old, this);
                if (child != old) {
                    if (old != null) {
                        removeViewInLayout(old);
                    }
                    LayoutParams params = child.getLayoutParams();
                    // addViewInLayout adds the view during layout without requesting another
                    // layout; the view's own params are used when it has them.
                    addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
                }
            }
            // When the adapter shrinks, children past its count are removed from the end.
            while (getChildCount() > adapter.getCount()) {
                removeViewInLayout(getChildAt(getChildCount() - 1));
            }
        }
        // x accumulates the left edge of each child, so it ends as the total content width.
        int x = 0;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A width of zero or more is forced exactly; MATCH_PARENT and WRAP_CONTENT are
            // negative, so the child then measures its own width freely.
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Clamps the scroll to between 0 and content width minus strip width: three 100px children
        // in a 250px strip allow 0 to 50. If the content is narrower, the upper bound is negative
        // and max gives 0.
        scrollTo(Math.max(0, Math.min(getScrollX(), x - getWidth())), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // Returning true on down is what makes the view receive the move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                int end = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
                // A finger moving left raises the scroll: lastX 200 and x 180 add 20.
                int scroll = getScrollX() + (int) (lastX - event.getX());
                scrollTo(Math.max(0, Math.min(scroll, end - getWidth())), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that hardly moved is a tap on the row under it.
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Adding the scroll offset turns the touch x into the coordinates the children
                    // were laid out in.
                    int x = (int) event.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // performItemClick calls the OnItemClickListener with the view, its
                            // position and the adapter's item id.
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
