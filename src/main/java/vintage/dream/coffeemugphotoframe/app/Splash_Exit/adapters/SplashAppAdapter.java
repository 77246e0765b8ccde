/*
 * Binds AppItem entries into splash_list_item rows, showing each app's name and a center-cropped
 * icon from its URL, and opens the item's link when its card is tapped. createHolder builds a
 * SplashItemHolder for every row regardless of viewType, and bindItem fills it for the given
 * position.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;

public class SplashAppAdapter extends RecyclerView.Adapter {

	ArrayList<AppItem> items = new ArrayList<>();
	Context context;
	View currentView;
	LayoutInflater inflater;

	public SplashAppAdapter(Context context, ArrayList<AppItem> items) {
		this.context = context;
		// Holds the caller's list itself, not a copy, so changes need a notify call to show.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only SplashItemHolder instances come from createHolder, so this cast matches every
		// holder RecyclerView passes back.
		bindItem((SplashItemHolder) holder, position);
	}

	public void bindItem(SplashItemHolder holder, int position) {
		holder.title.setText(items.get(position).getName());
		Glide.with(context).asBitmap()
				.load(items.get(position).getIconUrl())
				.apply(new RequestOptions().centerCrop()
						.placeholder(R.mipmap.ic_launcher)).into(holder.icon);
	}

	public SplashItemHolder createHolder(ViewGroup parent, int viewType) {
		currentView = inflater.inflate(R.layout.splash_list_item, parent, false);
		SplashItemHolder holder = new SplashItemHolder(currentView);
		return holder;
	}

	class SplashItemHolder extends RecyclerView.ViewHolder {

		TextView title;
		ImageView icon;
		LinearLayout card;

		public SplashItemHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.txtName);
			// Selection lets a marquee-ellipsized title scroll.
			title.setSelected(true);
			icon = itemView.findViewById(R.id.imgLogo);
			card = itemView.findViewById(R.id.card_view);
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The position is looked up when tapped, not when bound, so the link
						// always matches the row's current item.
						context.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(items.get(getAdapterPosition())
										.getLink())));
					} catch (ActivityNotFoundException e) {
						// Reached when no activity can handle ACTION_VIEW for this link.
						Toast.makeText(context,
								"You don't have Google Play installed",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}
}
