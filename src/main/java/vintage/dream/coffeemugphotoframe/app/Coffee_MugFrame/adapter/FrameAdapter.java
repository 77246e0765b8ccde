/*
 * Backs a grid or list of frame previews. getView reads the current display size and, for a new
 * row, inflates frame_item and sizes its card to half the screen width and half the screen height.
 * It caches the image and card views in a ViewHolder set as the row tag, then shows the frame
 * resource for the position. getItem and getItemId both return the position itself.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.FrameItem;
import vintage.dream.coffeemugphotoframe.app.R;

public class FrameAdapter extends BaseAdapter {

    private static LayoutInflater inflater;
    /**
     * Refreshed from the display metrics on every getView call, not only when the adapter is
     * built.
     */
    int screenWidth, screenHeight;
    ArrayList<FrameItem> frames = new ArrayList<>();
    private Context context;

    public FrameAdapter(Context c, ArrayList<FrameItem> f) {
        context = c;
        frames = f;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight= metrics.heightPixels;

        ViewHolder viewHolder;
        if (rowview == null) {
            rowview = LayoutInflater.from(context).inflate(
                    R.layout.frame_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.frameImage = rowview.findViewById(R.id.frameImage);
            viewHolder.cardView = rowview.findViewById(R.id.cardview);
            // Each card takes half of the screen in both directions
            viewHolder.cardView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/2,screenHeight/2));


            rowview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowview.getTag();
        }

        // The card size is set only when a row is first inflated. A recycled row therefore keeps
        // the size it was created with, even if screenWidth and screenHeight have changed since.
        int id = frames.get(position).getFrameResId();
        viewHolder.frameImage.setImageResource(id);
        System.gc();
        return rowview;
    }
    static class ViewHolder {
        ImageView frameImage;
        CardView cardView;
    }

}
