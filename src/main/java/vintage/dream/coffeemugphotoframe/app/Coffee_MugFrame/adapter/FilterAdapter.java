/*
 * Backs a list of filter thumbnails. Each row decodes its item's image resource, applies the
 * preview effect for its position through EffectFilters, labels the row from filterNames, and
 * tints its background to mark the selected row. Position, effect and label are linked only by
 * index, so the items list, filterNames and the chain of position checks in getView must all stay
 * in the same order. setSelectedPosition only stores an index, and the new highlight appears when
 * rows are next drawn.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities.EffectFilters;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.EffectItem;
import vintage.dream.coffeemugphotoframe.app.R;

public class FilterAdapter extends BaseAdapter {

    Context context;
    ArrayList<EffectItem> items;
    private LayoutInflater inflater;
    /**
     * Labels indexed by list position, 19 in all, running from Original at index 0 to Punch at
     * index 18.
     */
    public String[] filterNames = {"Original",
            "Greyscale",
            "Sepia",
            "Bloom",
            "Kakao",
            "Old",
            "Moon",
            "Night",
            "Gold",
            "Blue",
            "Charm",
            "Happy",
            "Candy",
            "Smoky",
            "Green",
            "Toon",
            "Moonrise",
            "Midnight",
            "Punch"
    };
    /**
     * Index of the highlighted row. It starts at 0, so the Original row is highlighted until the
     * caller sets another position.
     */
    private int selectedPosition;


    /**
     * The context supplies the layout inflater service used here and the resources and colors that
     * getView reads.
     */
    public FilterAdapter(Context context, ArrayList<EffectItem> items) {

        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores only the index. A row shows the new highlight the next time getView runs for it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {

        return items.size();

    }

    @Override
    public Object getItem(int i) {

        return items.get(i);

    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public View getView(int i, View rowview, ViewGroup viewGroup) {
        if (rowview == null) {
            rowview = inflater.inflate(R.layout.item_filter, null);
        }
        ImageView imageView = rowview.findViewById(R.id.img_theme);
        TextView txt_name = rowview.findViewById(R.id.txt_name);
        FrameLayout layLinear = rowview.findViewById(R.id.layLinear);

        // A full bitmap is decoded from the resource on every call, before the effect is applied,
        // so scrolling costs one decode for each row shown.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), items.get(i).getImageResId()));
        // Each position previews its own filter on the thumbnail and shows its label
        if (i == 0) {
            // Each position from 0 to 18 matches exactly one of these checks, which applies that
            // effect and the label at the same index in filterNames.
            EffectFilters.applyOriginal(imageView);
            txt_name.setText(filterNames[0]);
        }
        if (i == 1) {
            EffectFilters.applyGreyscale(imageView);
            txt_name.setText(filterNames[1]);
        }
        if (i == 2) {
            EffectFilters.applySepia(imageView);
            txt_name.setText(filterNames[2]);

        }
        if (i == 3) {
            EffectFilters.applyBloom(imageView);
            txt_name.setText(filterNames[3]);

        }
        if (i == 4) {
            EffectFilters.applyKakao(imageView);
            txt_name.setText(filterNames[4]);

        }
        if (i == 5) {
            EffectFilters.applyOld(imageView);
            txt_name.setText(filterNames[5]);

        }
        if (i == 6) {
            EffectFilters.applyMoon(imageView);
            txt_name.setText(filterNames[6]);

        }
        if (i == 7) {
            EffectFilters.applyNight(imageView);
            txt_name.setText(filterNames[7]);

        }
        if (i == 8) {
            EffectFilters.applyGold(imageView);
            txt_name.setText(filterNames[8]);

        }
        if (i == 9) {
            EffectFilters.applyBlue(imageView);
            txt_name.setText(filterNames[9]);

        }
        if (i == 10) {
            EffectFilters.applyCharm(imageView);
            txt_name.setText(filterNames[10]);

        }
        if (i == 11) {
            EffectFilters.applyHappy(imageView);
            txt_name.setText(filterNames[11]);

        }
        if (i == 12) {
            EffectFilters.applyCandy(imageView);
            txt_name.setText(filterNames[12]);

        }
        if (i == 13) {
            EffectFilters.applySmoky(imageView);
            txt_name.setText(filterNames[13]);

        }
        if (i == 14) {
            EffectFilters.applyGreen(imageView);
            txt_name.setText(filterNames[14]);

        }
        if (i == 15) {
            EffectFilters.applyToon(imageView);
            txt_name.setText(filterNames[15]);

        }
        if (i == 16) {
            EffectFilters.applyMoonrise(imageView);
            txt_name.setText(filterNames[16]);

        }
        if (i == 17) {
            EffectFilters.applyMidnight(imageView);
            txt_name.setText(filterNames[17]);

        }
        if (i == 18) {
            EffectFilters.applyPunch(imageView);
            txt_name.setText(filterNames[18]);

        }


        // The selected row gets custom_main and every other row gets colorPrimary. The color is
        // set on every call because a recycled row may still carry the color from the position it
        // showed before.
        layLinear.setBackgroundColor(i == selectedPosition? context.getResources().getColor(R.color.custom_main): context.getResources().getColor(R.color.colorPrimary));
        return rowview;
    }
}
