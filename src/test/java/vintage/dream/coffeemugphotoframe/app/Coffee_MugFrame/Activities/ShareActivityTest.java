/*
 * Checks the share screen: it must show the bitmap the editor left in a static field and send,
 * through the app's FileProvider, the file whose path the editor stored. Both statics are set
 * before the activity is built, since the screen reads them as it starts.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import vintage.dream.coffeemugphotoframe.app.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsThePictureAndSendsTheSavedFile() throws Exception {
        ImageEditingActivity.shareBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        File saved = new File(Environment.getExternalStorageDirectory(), "20260101_120000.jpg");
        // Three known bytes, so the size read back through the provider proves the URI leads to
        // this file.
        java.nio.file.Files.write(saved.toPath(), new byte[]{1, 2, 3});
        ImageEditingActivity.savedImagePath = saved.getAbsolutePath();

        // FileProvider keeps its roots in a static cache, and each test has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        ImageView image = activity.findViewById(R.id.iv_share_image);
        // The view must hold this very object, not an equal copy.
        assertSame(ImageEditingActivity.shareBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        activity.findViewById(R.id.txt_share).performClick();
        // The share button starts a chooser; the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("vintage.dream.coffeemugphotoframe.app.provider", stream.getAuthority());
        // Opening the URI through the content resolver checks that the provider maps it back to a
        // readable file.
        InputStream in = activity.getContentResolver().openInputStream(stream);
        assertEquals(3, in.available());
        in.close();
    }
}
