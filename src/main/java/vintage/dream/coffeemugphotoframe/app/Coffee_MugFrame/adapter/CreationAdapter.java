/*
 * Backs a RecyclerView of saved images given as file-system paths. Each row shows the image, its
 * file name and a readable size, and passes taps on the image and on its share, delete and set-as
 * buttons to the Listener along with the row's position. onCreateViewHolder inflates
 * mycreation_item into a ViewHolder that caches the row's views, and onBindViewHolder fills that
 * holder from paths. The caller owns the paths list; the adapter only reads it.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.R;

public class CreationAdapter extends RecyclerView.Adapter {

    /**
     * Thresholds for formatFileSize, in bytes: one MiB is 1,048,576 and one KiB is 1,024.
     */
    private static long bytesPerMiB = 1024 * 1024;
    private static long bytesPerKiB = 1024;
    /**
     * Keeps at most two decimal places and drops trailing zeros, so 1.50 prints as 1.5 and 3.00
     * prints as 3.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    Listener listener;
    ArrayList<String> paths;
    SparseBooleanArray selectionState;
    Context context;
    ArrayList<String> selectedPaths = new ArrayList<>();

    public CreationAdapter(Context context, Listener l, ArrayList<String> paths) {
        this.context = context;
        listener = l;
        this.paths = paths;

        selectionState = new SparseBooleanArray(selectedPaths.size());

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    /**
     * Picks the largest unit whose threshold the length strictly exceeds. For example, 1,536 bytes
     * gives 1.5 KiB, 3,145,728 bytes gives 3 MiB, and exactly 1,024 bytes stays at 1024 B. It
     * throws IllegalArgumentException when the path is not an existing regular file, and bindItem
     * does not catch that exception.
     */
    public String formatFileSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        if (length > bytesPerMiB) {
            return sizeFormat.format(length / bytesPerMiB) + " MiB";
        }
        if (length > bytesPerKiB) {
            return sizeFormat.format(length / bytesPerKiB) + " KiB";
        }
        return sizeFormat.format(length) + " B";
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder, through buildViewHolder, only creates this
        // adapter's own ViewHolder.
        bindItem((CreationAdapter.ViewHolder) viewHolder, i);
    }

    public void bindItem(CreationAdapter.ViewHolder holder, int position) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        holder.creationImage.setImageURI(Uri.parse(paths.get(position)));

        // Each click handler reports the position given to this bind call, so the Listener has to
        // map that index back to a path in its own copy of the list.
        holder.creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClick(position);

            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onShare(position);

            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        holder.setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onSetAs(position);

            }
        });
        holder.nameText.setText("Name  :  " + new File(paths.get(position)).getName());
        // The file is read from disk on every bind, so a path that was deleted after the list was
        // built makes formatFileSize throw at this point.
        holder.sizeText.setText("Size  :  " + formatFileSize(new File(paths.get(position))));

    }

    public ViewHolder buildViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView creationImage, shareButton, deleteButton, setAsButton;
        TextView sizeText, nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            creationImage = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.imgShare);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            setAsButton = itemView.findViewById(R.id.imgSetAS);
            sizeText = itemView.findViewById(R.id.img_size);
            nameText = itemView.findViewById(R.id.txtTitle);
        }
    }

    public interface Listener {
        void onItemClick(int index);

        void onShare(int index);

        void onDelete(int index);

        void onSetAs(int index);
    }

}
