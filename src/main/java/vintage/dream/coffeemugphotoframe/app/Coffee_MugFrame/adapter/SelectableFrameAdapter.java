/*
 * Backs a list of frame thumbnails in which one frame is marked as chosen. For a new row, getView
 * inflates frame_item1 and caches its image and card views in a ViewHolder kept as the row tag. It
 * then shows the frame resource for the position and colors the card with colorAccent when the
 * position equals selectedIndex. setSelectedIndex only stores the index and returns it, and rows
 * show the change the next time they are drawn.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.FrameItem;
import vintage.dream.coffeemugphotoframe.app.R;

public class SelectableFrameAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    ArrayList<FrameItem> frames = new ArrayList<>();
     /**
      * Starts at 0, so the first frame is highlighted until the caller sets another index.
      */
     int selectedIndex;
    private Context context;

    public SelectableFrameAdapter(Context c, ArrayList<FrameItem> f) {
        context = c;
        frames = f;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int setSelectedIndex(int x) {
        return selectedIndex = x;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowview, ViewGroup parent) {
        float dpscale = context.getResources().getDisplayMetrics().density;

        ViewHolder viewHolder;
        if (rowview == null) {
            rowview = LayoutInflater.from(context).inflate(
                    R.layout.frame_item1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.frameImage = rowview.findViewById(R.id.frameImage);
            viewHolder.cardView = rowview.findViewById(R.id.cardview);
            rowview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowview.getTag();
        }

        int id = frames.get(position).getFrameResId();
        viewHolder.frameImage.setImageResource(id);

        // Highlight the selected frame
        if (selectedIndex==position){
            viewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else {
            // The background is cleared for every unselected position because a recycled row may
            // still carry the accent color from the position it showed before.
            viewHolder.cardView.setBackgroundResource(0);
        }
        System.gc();
        return rowview;
    }
    static class ViewHolder {
        ImageView frameImage;
        CardView cardView;
    }

}
