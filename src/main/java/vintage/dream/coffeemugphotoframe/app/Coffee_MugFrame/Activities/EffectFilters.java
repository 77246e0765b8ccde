/*
 * Turns each editor effect into one colour matrix on an ImageView. Every public method either
 * clears the view's filter or passes five numbers to apply, which builds the matrix in two stages:
 * first desaturate or saturate, then scale each channel and shift it by a shared offset. Because
 * the filter is replaced and not stacked, the effects can be chosen in any order and the last call
 * decides what shows.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's 19 effects, in FilterAdapter.filterNames order. Each puts a colour-matrix filter on
 * the ImageView that replaces any filter it had; Original clears it.
 */
public class EffectFilters {

    // Sets the saturation, then scales red, green and blue and adds the same offset to each.
    private static void apply(ImageView imageView, float saturation, float red, float green,
                              float blue, float offset) {
        // A fresh ColorMatrix starts as identity, so no earlier effect carries over into this one.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // postConcat runs the scale and offset after the saturation step, so a grey from
        // saturation 0 can still be tinted; sepia on mid-grey 128 gives red 1.1*128+20=160.8,
        // green 135.2 and blue 109.6, a warm brown. The offset is in 0 to 255 colour units and
        // results are clamped to that range, and the fourth row keeps alpha as it was.
        matrix.postConcat(new ColorMatrix(new float[]{red, 0, 0, 0, offset, 0, green, 0, 0, offset,
                0, 0, blue, 0, offset, 0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    // Shows the image's own colours.
    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // No colour: luminance only.
    public static void applyGreyscale(ImageView imageView) {
        // Unit scales and zero offset leave only the saturation step, so the result is plain grey.
        apply(imageView, 0f, 1f, 1f, 1f, 0f);
    }

    // Grey toned warm brown.
    public static void applySepia(ImageView imageView) {
        apply(imageView, 0f, 1.1f, 0.9f, 0.7f, 20f);
    }

    // Brighter, with a soft glow.
    public static void applyBloom(ImageView imageView) {
        apply(imageView, 1.1f, 1.1f, 1.1f, 1.1f, 30f);
    }

    // Cocoa brown.
    public static void applyKakao(ImageView imageView) {
        apply(imageView, 0.8f, 1.1f, 0.95f, 0.7f, 10f);
    }

    // Faded and yellowed.
    public static void applyOld(ImageView imageView) {
        apply(imageView, 0.3f, 1f, 0.9f, 0.75f, 40f);
    }

    // Cold, contrasty grey.
    public static void applyMoon(ImageView imageView) {
        // Blue is scaled above red and green, so the grey leans cold, and the negative offset
        // darkens it.
        apply(imageView, 0f, 1.2f, 1.2f, 1.3f, -20f);
    }

    // Dark and blue.
    public static void applyNight(ImageView imageView) {
        apply(imageView, 0.7f, 0.5f, 0.6f, 1f, -20f);
    }

    // Golden yellow.
    public static void applyGold(ImageView imageView) {
        apply(imageView, 1f, 1.2f, 1.05f, 0.6f, 15f);
    }

    // Blue tint.
    public static void applyBlue(ImageView imageView) {
        apply(imageView, 1f, 0.8f, 0.9f, 1.3f, 0f);
    }

    // Soft pink.
    public static void applyCharm(ImageView imageView) {
        apply(imageView, 1f, 1.15f, 0.95f, 1.05f, 15f);
    }

    // Bright, saturated colours.
    public static void applyHappy(ImageView imageView) {
        apply(imageView, 1.5f, 1.05f, 1.05f, 1.05f, 15f);
    }

    // Pink and purple.
    public static void applyCandy(ImageView imageView) {
        apply(imageView, 1.2f, 1.2f, 0.85f, 1.2f, 0f);
    }

    // Washed-out grey haze.
    public static void applySmoky(ImageView imageView) {
        apply(imageView, 0.4f, 0.7f, 0.7f, 0.7f, 30f);
    }

    // Green tint.
    public static void applyGreen(ImageView imageView) {
        apply(imageView, 1f, 0.8f, 1.25f, 0.8f, 0f);
    }

    // Strong contrast and colour, like a cartoon.
    public static void applyToon(ImageView imageView) {
        // Large gain with a large negative offset stretches contrast: a channel at 128 becomes
        // 1.6*128-80=124.8, 200 becomes 240 and 50 clamps to 0.
        apply(imageView, 1.5f, 1.6f, 1.6f, 1.6f, -80f);
    }

    // Muted lavender.
    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, 0.5f, 1.05f, 1f, 1.15f, 10f);
    }

    // Very dark blue.
    public static void applyMidnight(ImageView imageView) {
        // Scales below 1 with no offset darken every channel, blue the least.
        apply(imageView, 0.8f, 0.3f, 0.4f, 0.8f, 0f);
    }

    // More contrast and saturation.
    public static void applyPunch(ImageView imageView) {
        apply(imageView, 1.4f, 1.3f, 1.3f, 1.3f, -30f);
    }
}
