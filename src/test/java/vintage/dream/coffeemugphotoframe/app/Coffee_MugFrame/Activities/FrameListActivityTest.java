/*
 * Robolectric tests of the frame grid: a tap should start a gallery pick and record the frame, and
 * a photo returned from that pick should open the editor with the matching frame. tapFrame builds
 * the activity and clicks one cell, and each test then feeds the pick's result back through the
 * shadow activity.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.DefaultImages;
import vintage.dream.coffeemugphotoframe.app.R;

@RunWith(RobolectricTestRunner.class)
public class FrameListActivityTest {

    private ShadowActivity tapFrame(int position) {
        FrameListActivity activity = Robolectric.setupActivity(FrameListActivity.class);
        GridView grid = activity.findViewById(R.id.gv_frames);
        // Checks that all 18 frames are listed before clicking, so a short adapter fails here
        // rather than in the click.
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(activity);
    }

    @Test
    public void framePickedAndPhotoReturnedOpenTheEditor() throws Exception {
        ShadowActivity activity = tapFrame(3);
        Intent pick = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Position 3 is stored as 3 while the editor gets frame4 below, so grid positions count
        // from zero and drawable names from one.
        assertEquals(3, DefaultImages.defaultFrame);

        // A real 40 by 30 PNG on disk lets the activity decode the returned file URI; the width of
        // 40 later shows the decoded bitmap is this one.
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent editor = activity.getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.frame4, editor.getIntExtra("frameId", 0));
        assertEquals(40, DefaultImages.defaultBitmap.getWidth());
    }

    @Test
    public void cancelledPickStaysOnTheList() {
        ShadowActivity activity = tapFrame(0);
        // A cancelled pick carries no data and must start nothing.
        activity.receiveResult(activity.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(activity.getNextStartedActivity());
    }
}
