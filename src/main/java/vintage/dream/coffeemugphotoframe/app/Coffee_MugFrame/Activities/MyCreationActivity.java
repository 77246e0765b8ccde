/*
 * Lists the JPEG files in the app's picture folder on external storage, newest first, in a
 * RecyclerView. The activity owns the paths list and hands the same list object to
 * CreationAdapter, which reports row actions back by index through the Listener methods. Each
 * action turns the path at that index into a FileProvider URI or a file operation, so indexes must
 * match the list at the moment of the callback.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.CreationAdapter;
import vintage.dream.coffeemugphotoframe.app.R;

/**
 * The pictures the editor saved, newest first, each to open, share, delete or set as.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.Listener {
    /**
     * Shared with the adapter by reference: clearing or removing here and then notifying is how
     * the rows change.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private CreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);

        RecyclerView creationList = findViewById(R.id.rv_creations);
        creationList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreationAdapter(this, this, paths);
        creationList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a picture saved in the editor appear when the user comes
        // back.
        loadCreations();
    }

    // The folder ImageEditingActivity saves into.
    private void loadCreations() {
        paths.clear();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Sorting on lastModified in descending order puts the newest first; Long.compare
            // avoids the overflow a subtraction of two longs could give.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Filtering after the sort keeps the newest-first order among the kept files.
                if (file.getName().endsWith(".jpg")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private Uri uriAt(int index) {
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(paths.get(index)));
    }

    @Override
    public void onItemClick(int index) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriAt(index), "image/*");
        // Without this grant the viewer app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onShare(int index) {
        ShareActivity.shareImage(this, paths.get(index));
    }

    @Override
    public void onDelete(int index) {
        new File(paths.get(index)).delete();
        // The path is removed by the same index the row reported, before the adapter is notified.
        paths.remove(index);
        // Every row is bound again, so the positions its buttons report match the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetAs(int index) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uriAt(index), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser lets the user pick which app takes the picture, such as a wallpaper or contact
        // photo setter.
        startActivity(Intent.createChooser(intent, "Set as"));
    }
}
