/*
 * Builds the frame grid, then runs a two-step hand-off: a tap stores the frame position in
 * DefaultImages and starts the gallery picker; onActivityResult decodes the chosen photo into
 * DefaultImages and opens ImageEditingActivity with that frame's drawable id. The frame position
 * must be stored before the picker starts, because the result carries only the request code and
 * the photo URI.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.DefaultImages;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.FrameAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.FrameItem;
import vintage.dream.coffeemugphotoframe.app.R;

/**
 * Grid of the 18 frames. A tap remembers the frame and asks the gallery for a photo; the photo
 * returned opens the editor with that frame.
 */
public class FrameListActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell its own pick result apart.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Filled once in onCreate; its indexes are the grid positions that onActivityResult reads
     * back.
     */
    private ArrayList<FrameItem> frameItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);

        // Same frames, in the same order, as the editor's frame strip.
        frameItems = new ArrayList<>();
        // Position i-1 holds frame i; getIdentifier finds the drawables by name and returns 0 when
        // no drawable has that name.
        for (int i = 1; i <= 18; i++) {
            frameItems.add(new FrameItem(
                    getResources().getIdentifier("frame" + i, "drawable", getPackageName()),
                    getResources().getIdentifier("frame_" + i, "drawable", getPackageName())));
        }

        GridView frameGrid = findViewById(R.id.gv_frames);
        frameGrid.setAdapter(new FrameAdapter(this, frameItems));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a static field because the picker's result does not carry the tapped
                // position.
                DefaultImages.defaultFrame = position;
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick stays on the list.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // The chosen image arrives as a content URI, so it is read through the
            // ContentResolver; a FileNotFoundException from here is an IOException and ends in the
            // catch below.
            InputStream in = getContentResolver().openInputStream(data.getData());
            // The decoded photo is kept in a static field for the editor to read, not passed in
            // the intent.
            DefaultImages.defaultBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, ImageEditingActivity.class);
        // The editor gets the full frame drawable, not the thumbnail, under the "frameId" key.
        intent.putExtra("frameId", frameItems.get(DefaultImages.defaultFrame).getFrameResId());
        startActivity(intent);
    }
}
