/*
 * Drives the photo editor through real touches and clicks: frames, stickers, text stickers with
 * font, colour and opacity, brightness and effects, reset, back, save, and the touch rules of
 * stickers and the photo. Each test starts the editor on a 200 by 200 blue photo with frame2, and
 * the fixed screen size from the class qualifiers keeps the pixel geometry of every drag the same.
 * Touches enter at the window's decor view so hit-testing and interception run as for a user, and
 * the helpers idle the main looper so posted work has finished before the asserts.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities.ImageEditingActivity;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities.ShareActivity;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.DefaultImages;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.HorizontalListView;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.listener.ImageTouchListener;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.TextStickerInfo;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.view.StickerView;
import vintage.dream.coffeemugphotoframe.app.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The editor driven as a user would, then the rules of its parts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ImageEditingActivityTest {
    /**
     * The editor under test, rebuilt before every test.
     */
    private ImageEditingActivity a;

    @Before
    public void start() {
        // Must be set before the activity is built, since the editor shows this bitmap; reset
        // later expects the same object back.
        DefaultImages.defaultBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        DefaultImages.defaultBitmap.eraseColor(Color.BLUE);
        // frameId carries a drawable resource id, which the editor shows as its starting frame.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class)
                .putExtra("frameId", R.drawable.frame2);
        a = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    // A touch at (x, y) in v's own coordinates, dispatched from the window down.
    private void touch(View v, int action, float x, float y) {
        // Converts the view's own point into window coordinates, the space the decor view expects.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        a.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    /**
     * A whole gesture; with equal start and end points it works as a tap.
     */
    private void drag(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    private void tapItem(int list, int position) {
        HorizontalListView strip = find(list);
        View item = strip.getChildAt(position);
        // The item's centre in the strip's visible coordinates: getLeft is measured in content, so
        // the current scroll is subtracted. An item whose left is 300 in a strip scrolled by 150
        // is hit 150 pixels plus half its width from the strip's left edge.
        float x = item.getLeft() - strip.getScrollX() + item.getWidth() / 2f;
        // The tap goes through the strip's own touch handling rather than performItemClick, so its
        // mapping of touch points to positions is what gets tested.
        drag(strip, x, strip.getHeight() / 2f, x, strip.getHeight() / 2f);
    }

    private int resIdOf(int imageView) {
        // Robolectric's shadow drawable records the resource it was loaded from, which tells which
        // frame is shown.
        return shadowOf(((ImageView) find(imageView)).getDrawable()).getCreatedFromResId();
    }

    private FrameLayout layer() {
        return find(R.id.fl_sticker);
    }

    @Test
    public void frameTappedInStripReplacesFrame() {
        assertEquals(R.drawable.frame2, resIdOf(R.id.frame_img));
        // Position 3 brings frame4, so strip positions count from zero and drawable names from
        // one.
        tapItem(R.id.hlv_frame, 3);
        assertEquals(R.drawable.frame4, resIdOf(R.id.frame_img));
    }

    @Test
    public void stickerTappedIsAddedAndDeleteHandleRemovesIt() {
        click(R.id.sticker);
        tapItem(R.id.hlv_sticker, 2);
        assertEquals(1, layer().getChildCount());
        // The new sticker is a square half the layer's shorter side, centred in the layer.
        float side = Math.min(layer().getWidth(), layer().getHeight()) / 2f;
        // The delete handle sits on the top-left corner of the centred sticker.
        drag(layer(), (layer().getWidth() - side) / 2, (layer().getHeight() - side) / 2,
                (layer().getWidth() - side) / 2, (layer().getHeight() - side) / 2);
        assertEquals(0, layer().getChildCount());
    }

    @Test
    public void textFromDialogIsAStickerRestyledByFontColourAndOpacity() {
        click(R.id.text);
        click(R.id.addText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_addText)).setText("Hi");
        // Pressing done is what turns the typed text into a sticker in the layer.
        dialog.findViewById(R.id.txt_done).performClick();
        idle();
        View sticker = layer().getChildAt(0);
        assertEquals("Hi", ((TextStickerInfo) sticker.getTag()).getText());

        // Each restyle must draw a new bitmap; the current one is kept to compare.
        Object bitmap = getField(sticker, "bitmap");
        click(R.id.addFont);
        tapItem(R.id.hlv_addFont, 0);
        assertEquals(0, ((TextStickerInfo) sticker.getTag()).getFontIndex());
        // The old value is read before the assignment inside the call runs, so each check compares
        // with the bitmap from the step before.
        assertNotSame(bitmap, bitmap = getField(sticker, "bitmap"));

        // Each sub-panel is left through cancel before the next one is opened.
        click(R.id.cancel);
        click(R.id.addColor);
        tapItem(R.id.hlv_addColor, 0);
        assertEquals(0, ((TextStickerInfo) sticker.getTag()).getColorIndex());
        assertNotSame(bitmap, bitmap = getField(sticker, "bitmap"));

        click(R.id.cancel);
        click(R.id.addOpacity);
        ((SeekBar) find(R.id.seek_textOpacity)).setProgress(100);
        // The opacity follows at once because setting the progress in code still calls the seek
        // bar's listener.
        assertEquals(100, ((TextStickerInfo) sticker.getTag()).getOpacity());
        assertNotSame(bitmap, getField(sticker, "bitmap"));
    }

    @Test
    public void brightnessAndEffectFilterThePhoto() {
        ImageView photo = find(R.id.gallery_img);
        click(R.id.brightness);
        ((SeekBar) find(R.id.seek_bright)).setProgress(100);
        // Brightness shows as a colour filter on the photo view.
        assertNotNull(photo.getColorFilter());
        click(R.id.effect);
        tapItem(R.id.hori_effect, 0);
        // Effect 0 clears every filter, brightness included; effect 1 sets one again.
        assertNull(photo.getColorFilter());
        tapItem(R.id.hori_effect, 1);
        assertNotNull(photo.getColorFilter());
    }

    private StickerView addText(String text) {
        click(R.id.addText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_addText)).setText(text);
        dialog.findViewById(R.id.txt_done).performClick();
        idle();
        // The dialog closes even when no sticker is added, as with blank text.
        assertFalse(dialog.isShowing());
        return (StickerView) layer().getChildAt(layer().getChildCount() - 1);
    }

    @Test
    public void textStickerDeleteHandleRemovesItsOwnAndEmptyTextAddsNone() {
        click(R.id.text);
        addText("  ");
        assertEquals(0, layer().getChildCount());
        StickerView first = addText("A"), second = addText("B");
        float x = layer().getWidth() / 2f, y = layer().getHeight() / 2f;
        // The newer one moves aside; a tap selects the first, whose delete handle is then used.
        drag(layer(), x, y, x - 100, y + 120);
        drag(layer(), x, y, x, y);
        // The sticker's matrix maps the bitmap's top-left corner onto the layer, where its delete
        // handle sits.
        float[] corner = {0, 0};
        ((Matrix) getField(first, "matrix")).mapPoints(corner);
        drag(layer(), corner[0], corner[1], corner[0], corner[1]);
        assertEquals(1, layer().getChildCount());
        assertSame(second, layer().getChildAt(0));
        // Deletion also drops the sticker from the activity's own list, not just from the layer.
        assertEquals(List.of(second), getField(a, "stickerViews"));
    }

    @Test
    public void resetRestoresPhotoAndFrameAndRemovesStickers() {
        ImageView photo = find(R.id.gallery_img);
        // A copy, so later changes to the photo's matrix can't alter the baseline that reset must
        // restore.
        Matrix fitted = new Matrix(photo.getImageMatrix());
        // A drag on an empty spot moves the photo, which reset must undo.
        drag(layer(), 20, 20, 60, 90);
        click(R.id.brightness);
        ((SeekBar) find(R.id.seek_bright)).setProgress(100);
        click(R.id.sticker);
        tapItem(R.id.hlv_sticker, 0);
        tapItem(R.id.hlv_sticker, 1);
        tapItem(R.id.hlv_frame, 5);
        ((ImageView) find(R.id.gallery_img)).setImageBitmap(null);
        // The photo was cleared just before, so only reset can put the default bitmap back.
        click(R.id.iv_reset);
        assertEquals(0, layer().getChildCount());
        assertEquals(R.drawable.frame2, resIdOf(R.id.frame_img));
        assertSame(DefaultImages.defaultBitmap,
                ((BitmapDrawable) ((ImageView) find(R.id.gallery_img)).getDrawable()).getBitmap());
        assertNull(photo.getColorFilter());
        // The restored matrix equals the first fitting exactly, so the earlier drag is not kept.
        assertEquals(fitted, photo.getImageMatrix());
    }

    @Test
    public void backClosesOpenSubPanelFirst() {
        click(R.id.text);
        click(R.id.addFont);
        // The first back only closes the font strip and shows the text panel again; the second one
        // finishes.
        click(R.id.iv_back);
        assertEquals(View.GONE, find(R.id.hlv_addFont).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.ll_text).getVisibility());
        assertFalse(a.isFinishing());
        click(R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWritesJpegAndOpensShare() {
        click(R.id.iv_save);
        File[] files = new File(Environment.getExternalStorageDirectory(),
                a.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        // The activity also publishes this path in the static savedImagePath, which the share
        // screen reads.
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(files[0].getPath(), ImageEditingActivity.savedImagePath);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerHitAreasSelectScaleTurnOrPassTheTouchOn() {
        // A bare tap leaves the fitted photo where it starts.
        ImageView photo = find(R.id.gallery_img);
        // p holds where the photo's top-left corner starts; q takes that corner after the final
        // drag.
        float[] p = {0, 0}, q = {0, 0};
        photo.getImageMatrix().mapPoints(p);
        touch(layer(), MotionEvent.ACTION_DOWN, 20, 20);
        touch(layer(), MotionEvent.ACTION_UP, 20, 20);
        idle();
        click(R.id.sticker);
        tapItem(R.id.hlv_sticker, 0);
        StickerView first = (StickerView) layer().getChildAt(0);
        float x = layer().getWidth() / 2f, y = layer().getHeight() / 2f;
        // Moves the first sticker by (-100, 60), so its centre is now at (x - 100, y + 60).
        drag(layer(), x, y, x - 100, y + 60);
        tapItem(R.id.hlv_sticker, 1);
        StickerView second = (StickerView) layer().getChildAt(1);
        // Off the top sticker's bitmap, on the moved one: that one is selected and goes last.
        drag(layer(), x - 150, y + 120, x - 150, y + 120);
        assertSame(first, getField(a, "activeSticker"));
        assertFalse((Boolean) getField(second, "inEdit"));
        assertSame(first, ((List) getField(a, "stickerViews")).get(1));
        // Its scale-rotate handle, dragged twice as far from the centre and a quarter turn back.
        drag(layer(), x - 10, y + 150, x + 80, y - 120);
        float[] v = {1, 0};
        ((Matrix) getField(first, "matrix")).mapVectors(v);
        // Traced from that centre, the handle point lies 90 right and 90 down and the end point
        // 180 right and 180 up, so the distance doubles and the direction turns from 45 to -45
        // degrees. A unit x vector therefore maps to (0, -scale), pointing straight up at twice
        // the starting scale.
        assertArrayEquals(new float[]{0, -2 * Math.min(x, y) / 96}, v, 0.01f);
        // Off every sticker and handle: the photo under them moves by the drag.
        drag(layer(), 2 * x - 20, 20, 2 * x - 40, 50);
        photo.getImageMatrix().mapPoints(q);
        // The drag goes from (2x - 20, 20) to (2x - 40, 50), so the corner shifts by (-20, 30);
        // the earlier bare tap moved nothing.
        assertArrayEquals(new float[]{p[0] - 20, p[1] + 30}, q, 0.01f);
    }

    @Test
    public void stripTapAfterScrollGivesItsPositionAndDataChangeMovesHighlight() {
        click(R.id.effect);
        HorizontalListView strip = find(R.id.hori_effect);
        // The 150-pixel leftward drag must scroll the content by the full 150.
        drag(strip, 300, 40, 150, 40);
        assertEquals(150, strip.getScrollX());
        tapItem(R.id.hori_effect, 4);
        // Only the tapped item takes the highlight colour; item 0 is back in the plain one.
        assertEquals(a.getResources().getColor(R.color.custom_main),
                ((ColorDrawable) strip.getChildAt(4).getBackground()).getColor());
        assertEquals(a.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) strip.getChildAt(0).getBackground()).getColor());
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1, for the pointer-down and move steps.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        // The pointer count is 2; times, meta and button state, device, edge flags, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoDragsWithOneFingerAndZoomsAndTurnsWithTwo() {
        ImageView photo = new ImageView(a);
        photo.setImageBitmap(DefaultImages.defaultBitmap);
        // A standalone view laid out by hand lets the listener be tested without the activity's
        // touch chain.
        photo.layout(0, 0, 400, 400);
        ImageTouchListener listener = new ImageTouchListener();
        listener.onTouch(photo, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        listener.onTouch(photo, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 130, 0));
        listener.onTouch(photo, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 130, 0));
        // The listener switches the view to matrix scaling, which its moves rely on.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        // The fitted photo (scale 2 from the corner) has moved by the drag.
        float[] p = {95, 85};
        photo.getImageMatrix().mapPoints(p);
        // Traced: (95, 85) at scale 2 is (190, 170), and the drag from (100, 100) to (110, 130)
        // adds (10, 30), giving (200, 200).
        assertArrayEquals(new float[]{200, 200}, p, 0.01f);

        listener.onTouch(photo, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The second finger goes down as pointer index 1, shifted into the action's index bits.
        listener.onTouch(photo, twoFingers(MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200));
        listener.onTouch(photo, twoFingers(MotionEvent.ACTION_MOVE, 200, 0, 200, 400));
        // Twice as far apart and a quarter turn, about the fingers' midpoint (200, 200).
        float[] v = {95, 85, 1, 0};
        photo.getImageMatrix().mapPoints(v, 0, v, 0, 1);
        photo.getImageMatrix().mapVectors(v, 2, v, 2, 1);
        // The fingers start at (100, 200) and (300, 200), 200 apart and level, and move to (200,
        // 0) and (200, 400), 400 apart and upright. The midpoint stays at (200, 200), so that
        // point stays put, while scale 2 doubles to 4 and the quarter turn takes (1, 0) to (0, 4).
        assertArrayEquals(new float[]{200, 200, 0, 4}, v, 0.01f);
    }
}
