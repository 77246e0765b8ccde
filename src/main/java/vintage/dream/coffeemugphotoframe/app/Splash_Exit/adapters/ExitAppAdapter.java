/*
 * Feeds a ListView with rows of an app name and an icon loaded by Glide from the item's URL. Each
 * row view caches its child views, and a recycled view is rebound by overwriting its title and
 * starting a new icon load.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;

/**
 * ListView adapter; each row view caches its child views in an ExitItemHolder stored as the view's
 * tag.
 */
public class ExitAppAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, so later changes to that list show
	 * after the adapter is notified.
	 */
	ArrayList<AppItem> items = new ArrayList<>();
	private Activity activity;
	SparseBooleanArray selectedItems;
	/** Unused: getView inflates through LayoutInflater.from instead. */
	private LayoutInflater inflater = null;
	boolean showIcons, showTitles;

	public ExitAppAdapter(Activity activity, ArrayList<AppItem> items,
                           boolean showIcons, boolean showTitles) {
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new SparseBooleanArray(items.size());

		this.showIcons = showIcons;
		this.showTitles = showTitles;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position, not the AppItem; callers read items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ExitItemHolder holder = null;
		// findViewById runs only when a row view is first inflated; recycled views reuse the
		// holder from their tag.
		if (view == null) {
			// The parent is given for layout params, and attaching is left to the ListView.
			view = LayoutInflater.from(activity).inflate(
					R.layout.exit_list_item, parent, false);

			holder = new ExitItemHolder();
			holder.icon = view.findViewById(R.id.ivApp);
			holder.title = view.findViewById(R.id.txtName);
			holder.card = view.findViewById(R.id.card_view);
			holder.moreButton = view.findViewById(R.id.exit_more);

			view.setTag(holder);
		} else {
			holder = (ExitItemHolder) view.getTag();
		}

		holder.title.setText(items.get(position).getName());
		// A TextView runs a marquee only while selected, so this lets a long name scroll if its
		// layout uses marquee ellipsizing.
		holder.title.setSelected(true);
		// setClipToOutline exists only from API 21, so older devices show the icon unclipped.
		if (android.os.Build.VERSION.SDK_INT >= 21)
			holder.icon.setClipToOutline(true);
		// Glide ties the load to the activity's lifecycle and replaces any earlier request on a
		// recycled ImageView, so an old icon does not land in a reused row; the launcher icon
		// shows until the image arrives.
		Glide.with(activity).asBitmap().load(items.get(position).getIconUrl())
				.apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.icon);
		System.gc();
		return view;
	}

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	static class ExitItemHolder {
		TextView title;
		ImageView icon, moreButton;
		LinearLayout card;

	}
}
