/*
 * Holds a single drawable id, the image an effect strip entry previews from.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model;

/**
 * One entry of the effect strip: the image its preview is drawn from.
 */
public class EffectItem {
    private final int imageResId;

    public EffectItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
