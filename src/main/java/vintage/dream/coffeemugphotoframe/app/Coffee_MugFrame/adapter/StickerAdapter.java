/*
 * Backs a grid of stickers given as drawable resource ids. getView reuses or inflates a
 * sticker_item row, finds its image view and has Glide load the resource id for that position into
 * it.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.R;

public class StickerAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> stickerIds;
    private LayoutInflater inflater;
    /**
     * Holds only the image view of the row bound most recently, because each getView call
     * overwrites it.
     */
    ImageView stickerView;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {

        this.context = context;
        this.stickerIds = stickerIds;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return stickerIds.size();
    }

    @Override
    public Object getItem(int i) {

        return stickerIds.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View rowview, ViewGroup viewGroup) {

        if (rowview == null) {
            rowview = inflater.inflate(R.layout.sticker_item, null);
        }
         stickerView =rowview.findViewById(R.id.img_editing);
        // Each entry must be a drawable resource id, because Glide loads the integer as a
        // resource. getItem returns that same id.
        int id = stickerIds.get(i);

        // Load the sticker drawable into the item's image view
        Glide.with(context).load(Integer.valueOf(id)).into(stickerView);

        System.gc();
        return rowview;
    }

}
