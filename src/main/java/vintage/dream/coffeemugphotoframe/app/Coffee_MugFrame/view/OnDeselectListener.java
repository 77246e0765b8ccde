/*
 * Callback with no arguments for taking the current sticker out of edit mode.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.view;

/**
 * Told when the sticker in edit mode is to leave it.
 */
public interface OnDeselectListener {
    void onDeselect();
}
