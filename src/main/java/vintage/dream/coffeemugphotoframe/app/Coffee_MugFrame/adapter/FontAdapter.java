/*
 * Backs a list that previews each font from an array of asset paths. getView loads the Typeface
 * for its position from the app's assets and sets it on the row's text view. The text view is
 * cached in a ViewHolder stored as the row tag, so recycled rows skip the view lookup.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vintage.dream.coffeemugphotoframe.app.R;

public class FontAdapter extends BaseAdapter {
    private final String[] fontPaths;
    Context context;
    private LayoutInflater inflater;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    /**
     * Neither getItem nor getItemId identifies a font, so callers must use the position to index
     * their own fontPaths array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View rowview, ViewGroup parent) {
        ViewHolder holder;
        if (rowview == null) {
            rowview = inflater.inflate(R.layout.font_item, null);
            holder = new ViewHolder();
            holder.preview = rowview.findViewById(R.id.img_font_item);
            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }

        // Preview the font loaded from the asset path
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), fontPaths[position]);
        // createFromAsset runs on every bind, so the font file is loaded again each time a row
        // scrolls into view. A path that is not in the assets fails at this point.
        holder.preview.setTypeface(holder.typeface);
        return rowview;

    }

    static class ViewHolder {

        TextView preview;
        Typeface typeface;
    }
}
