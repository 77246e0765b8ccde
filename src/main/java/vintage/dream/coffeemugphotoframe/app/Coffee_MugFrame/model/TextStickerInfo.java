/*
 * Records the inputs a text sticker is drawn from: text, font index, palette index and opacity.
 * Every field is final, so changing a style means building a new instance with the changed value
 * and drawing the sticker again from it.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model;

import android.graphics.Typeface;

/**
 * Tag of a text sticker: its text and the font, palette colour and opacity it is drawn with, so
 * that each restyle renders it again from these values.
 */
public class TextStickerInfo {
    /** Size of the editor's txt view, from which text stickers are rendered. */
    private static final int FONT_SIZE = 20;

    private final String text;
    private final int fontIndex;
    private final int colorIndex;
    private final int opacity;

    public TextStickerInfo(String text, int fontIndex, int colorIndex, int opacity) {
        this.text = text;
        this.fontIndex = fontIndex;
        this.colorIndex = colorIndex;
        this.opacity = opacity;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * The same constant size is returned for every sticker, whatever its text or style.
     */
    public int getFontSize() {
        return FONT_SIZE;
    }

    public int getFontIndex() {
        // An index into the editor's font list, not a typeface.
        return fontIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getOpacity() {
        return opacity;
    }
}
