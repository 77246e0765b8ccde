/*
 * Holds the drawable id of one full-size frame for the editor, plus its thumbnail id.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model;

/**
 * One mug frame: the full frame drawn over the photo and its thumbnail.
 */
public class FrameItem {
    private final int frameResId;
    private final int thumbResId;

    public FrameItem(int frameResId, int thumbResId) {
        this.frameResId = frameResId;
        this.thumbResId = thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
