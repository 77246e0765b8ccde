/*
 * Static hand-off: FrameListActivity writes the picked photo and frame position here before
 * opening the editor.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities;

import android.graphics.Bitmap;

/**
 * The photo and frame index the editor starts from, set by FrameListActivity.
 */
public class DefaultImages {
    public static Bitmap defaultBitmap;
    public static int defaultFrame;
}
