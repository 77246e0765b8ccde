/*
 * Supplies list items that show each color from the given list as a solid swatch: getView inflates
 * or reuses a color_item row and paints its text view's background with the color at that
 * position, and getItem returns that same integer color.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.R;

public class ColorAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> colors;
    private LayoutInflater inflater;

    public ColorAdapter(Context context, ArrayList<Integer> colors) {

        this.context = context;
        this.colors = colors;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return colors.size();

    }

    @Override
    public Object getItem(int i) {

        return colors.get(i);

    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public View getView(int i, View rowview, ViewGroup viewGroup) {

        if (rowview == null) {
            rowview = inflater.inflate(R.layout.color_item, null);
        }
        TextView txtColor = rowview.findViewById(R.id.txt_color_item);

        // The integer is passed straight to setBackgroundColor, so each list entry must already be
        // a packed ARGB color value and not a color resource id.
        txtColor.setBackgroundColor(colors.get(i));
        txtColor.setText("");
        return rowview;
    }
}
