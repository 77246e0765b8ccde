/*
 * Tests the saved-pictures screen against real files: two JPEGs and a text file go into the app's
 * folder on external storage, and the list must show only the JPEGs, newest first, with name and
 * size. Each row's picture, share, set-as and delete controls are then clicked, and every started
 * intent must point at the right file through the app's FileProvider.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Map;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vintage.dream.coffeemugphotoframe.app.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private MyCreationActivity activity;
    private RecyclerView list;

    private View row(int position) {
        // Runs posted work first so the RecyclerView has laid out its rows; before that the holder
        // lookup finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String streamName(Intent intent) {
        // A view intent carries the file as its data, while share and set-as put it in
        // EXTRA_STREAM.
        Uri uri = intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vintage.dream.coffeemugphotoframe.app.provider", uri.getAuthority());
        return uri.getLastPathSegment();
    }

    @Test
    public void listsSavedPicturesNewestFirstAndActsOnEach() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Mug Photo Frame");
        dir.mkdirs();
        File older = new File(dir, "20260101_100000.jpg");
        File newer = new File(dir, "20260102_100000.jpg");
        Files.write(older.toPath(), new byte[1536]);
        Files.write(newer.toPath(), new byte[100]);
        // The text file is there to show that other files are left out, giving a count of 2.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[1]);
        // The file expected first gets the later modification time, 2,000,000 ms against 1,000,000
        // ms.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);

        // FileProvider keeps its roots in a static cache, and each test has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity = Robolectric.setupActivity(MyCreationActivity.class);
        list = activity.findViewById(R.id.rv_creations);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Name  :  20260102_100000.jpg", ((TextView) row(0).findViewById(R.id.txtTitle)).getText().toString());
        // Row 1 is the older file: 1536 bytes divided by 1024 gives 1.5 KiB.
        assertEquals("Size  :  1.5 KiB", ((TextView) row(1).findViewById(R.id.img_size)).getText().toString());

        row(1).findViewById(R.id.iv_creationimage).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("20260101_100000.jpg", streamName(view));

        row(0).findViewById(R.id.imgShare).performClick();
        // Share and set-as start a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("20260102_100000.jpg", streamName(send));

        row(1).findViewById(R.id.imgSetAS).performClick();
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("20260101_100000.jpg", streamName(setAs));

        row(0).findViewById(R.id.imgDelete).performClick();
        assertFalse(newer.exists());
        // After row 0 is deleted, the older file moves up to take its place.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Name  :  20260101_100000.jpg", ((TextView) row(0).findViewById(R.id.txtTitle)).getText().toString());
    }
}
