/*
 * Hosts a photo editor in which a picture sits under a chosen frame image, with movable stickers,
 * text stickers, a brightness slider and colour effects on top; it then saves the composed result
 * and opens the share screen. onCreate inflates the layout, and initViews wires every list, seek
 * bar and button; after that, onClick toggles the bottom panels, and each toolbar button hides the
 * others. Text stickers carry a TextStickerInfo tag and are redrawn from it on every font, colour
 * or opacity change, through textView's drawing cache, captureView, cropToContent, a 4x scale and
 * applyOpacity. activeSticker and stickerViews are shared by all sticker listeners, and saving
 * captures mainLayout, writes a JPEG and starts ShareActivity.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.DefaultImages;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Utilities.HorizontalListView;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.ColorAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.FilterAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.FontAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.SelectableFrameAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.adapter.StickerAdapter;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.listener.ImageTouchListener;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.EffectItem;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.FrameItem;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.model.TextStickerInfo;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.view.OnDeselectListener;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.view.StickerView;
import vintage.dream.coffeemugphotoframe.app.R;

/**
 * Handles clicks for every toolbar and text-menu button through the single onClick switch, keyed
 * on view id.
 */
public class ImageEditingActivity extends AppCompatActivity implements
        android.view.View.OnClickListener {

    /**
     * Shows the photo being edited; the brightness filter, the effect filters and the
     * ImageTouchListener all act on this view.
     */
    private ImageView galleryImage;
    private FrameLayout mainLayout;
    /**
     * Frame drawn over the photo; it starts as frameResId and changes when a frame list item is
     * picked.
     */
    private ImageView frameImage;

    private FrameLayout listPanelLayout;
    private HorizontalListView frameList;

    private ImageView saveButton;
    /**
     * Frame drawable passed in the "frameId" extra, or frame1 when the extra is absent; reset
     * restores the frame image to it.
     */
    private int frameResId;



    private HorizontalListView stickerList;
    private StickerAdapter stickerAdapter;
    /**
     * Sticker views in the order they were added; onBringToFront moves a view to the end of this
     * list, and reset clears it.
     */
    private ArrayList<View> stickerViews;
    /**
     * Sticker currently in edit mode, or null until the first sticker is added; the font, colour
     * and opacity handlers act only on it.
     */
    private StickerView activeSticker;



    /**
     * Parent of every sticker view; reset removes all its children.
     */
    private FrameLayout stickerLayer;
    /**
     * Drawable ids filled by loadStickers; a sticker list position indexes into this list.
     */
    private ArrayList<Integer> stickerResIds;



    /**
     * Holds the latest mainLayout capture made by shareImage; it is public static and replaced by
     * each save.
     */
    public static Bitmap shareBitmap;
    /**
     * Absolute path of the JPEG named by the latest saveBitmap call; it is set before the write,
     * so it holds that path even when the write fails.
     */
    public static String savedImagePath;

    /**
     * Scratch copies of a text sticker's tag, refilled by each font, colour or opacity handler
     * before it redraws the sticker.
     */
    String currentText;
    Typeface currentTypeface;
    int fontSize, fontIndex, colorIndex, opacity;
    private ImageView frameButton;
    private ImageView stickerButton;
    private ImageView textButton;
    private ImageView brightnessButton;
    private ImageView effectButton;

    private LinearLayout addTextLayout;
    private ImageView addTextButton;
    private ImageView addFontButton;
    private ImageView addColorButton;
    private ImageView addOpacityButton;

    private HorizontalListView fontList;
    private FontAdapter fontAdapter;
    /**
     * Asset paths of the form "fonts/<name>" built by loadFonts; the font index in a
     * TextStickerInfo tag indexes this array.
     */
    public static String[] fontPaths;

    private StickerView newTextSticker;
    private HorizontalListView colorList;
    private ColorAdapter colorAdapter;
    /**
     * Palette from buildColorPalette, 125 colour ints held in a raw list; readers cast entries
     * back to Integer, and a tag's colour index indexes this list.
     */
    private ArrayList colorValues;

    private SeekBar opacitySeek;
    /**
     * Main row of text actions (add, font, colour, opacity); it is swapped with textOptionsLayout
     * while a font, colour or opacity panel is open.
     */
    private LinearLayout textLayout;
    /**
     * Renderer for text stickers: each text edit sets its text, typeface and colour, then copies
     * its drawing cache into a bitmap.
     */
    private TextView textView;
    /**
     * Shown while a font, colour or opacity panel is open, and hidden again by cancel, done or
     * back.
     */
    private LinearLayout textOptionsLayout;
    /**
     * Set in showTextDialog and used there to force the soft keyboard up, then to hide it again on
     * done.
     */
    private InputMethodManager inputMethodManager;
    private ArrayList<FrameItem> frameItems;
    private SelectableFrameAdapter frameAdapter;

    private SeekBar brightnessSeek;
    private FilterAdapter effectAdapter;
    private HorizontalListView effectList;
    ArrayList<EffectItem> effectItems;



    /**
     * Identity 4x5 colour matrix with rows for red, green, blue and alpha; adjustBrightness
     * overwrites the offset entries 4, 9 and 14, so each new brightness replaces the last one
     * instead of stacking.
     */
    float[] colorMatrix = { 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f,
            1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f };

    /**
     * Last text bitmap built by the font or colour handler; the opacity handler and the dialog use
     * locals instead.
     */
    Bitmap stickerBitmap;
    ImageView colorPreview;
    /**
     * Static scratch bitmap and canvas reused by captureView; each call replaces both.
     */
    public static Bitmap captureBitmap;
    public static Canvas captureCanvas;

    private ImageView resetButton;

    /**
     * Returns an opaque colour from a hue in degrees and a saturation and value in 0 to 1; for
     * example (120, 1, 1) gives 0xFF00FF00, pure green.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Draws a view into a new ARGB bitmap. A view with no measured height, such as the fresh
     * ImageViews built for text stickers, is measured and laid out at the origin first; an already
     * measured view keeps its current bounds.
     */
    public static Bitmap captureView(View v) {
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            captureBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        } else {
            captureBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                    Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        }
        // Drawing happens after layout in both branches, so the view's size matches the bitmap it
        // is drawn into.
        v.draw(captureCanvas);
        return captureBitmap;
    }

    /**
     * Snapshot of the layout at its current on-screen size; the layout must already be laid out,
     * because Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureFrameLayout(FrameLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
                layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    // Shifts the RGB offsets of the color matrix; 255 leaves the image unchanged.
    private void adjustBrightness(ImageView imgview, int pro) {
        // The brightness seek bar passes progress + 50. Progress 205 gives pro 255 and an offset
        // of 0, while progress 0 gives pro 50 and v 205, which subtracts 205 from each of red,
        // green and blue.
        float v = 255f - pro;
        colorMatrix[4] = -v;
        colorMatrix[9] = -v;
        colorMatrix[14] = -v;
        ColorMatrixColorFilter colorfilter = new ColorMatrixColorFilter(
                colorMatrix);
        // The filter goes onto galleryImage and replaces any colour filter already on that view.
        galleryImage.setColorFilter(colorfilter);
    }


    /**
     * Moves edit mode from the previous sticker to the given one; selected must be non-null,
     * because edit mode is switched on for it unconditionally.
     */
    private void setActiveSticker(StickerView selected) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = selected;
        activeSticker.setInEdit(true);
    }

    /**
     * Clears edit mode on the active sticker but keeps the reference; it runs on touches reaching
     * mainLayout and before each toolbar action, save and reset.
     */
    OnDeselectListener deselectListener = new OnDeselectListener() {

        @Override
        public void onDeselect() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }

    };

    /**
     * Writes a JPEG into a folder named after the app in external storage, then asks the media
     * scanner to index it. File names have one-second resolution, so two saves within the same
     * second write to the same file. Returns false when the write fails, and the share screen then
     * stays closed.
     */
    private boolean saveBitmap(Bitmap bm) {
        Log.v("TAG", "saveImageInCache is called");
        // The folder sits at the top of external storage and is named by the app_name string;
        // mkdirs does nothing if the folder already exists.
        File extStorage = Environment.getExternalStorageDirectory();
        File dir = new File((extStorage.getAbsolutePath()) + "/"
                + getResources().getString(R.string.app_name));
        dir.mkdirs();

        // The pattern gives an eight-digit date, an underscore and a six-digit time, so names sort
        // by save time.
        String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String fileName = dateString + ".jpg";
        File outFile = new File(dir, fileName);
        outFile.renameTo(outFile);

        savedImagePath = ((extStorage.getAbsolutePath()) + "/"
                + getResources().getString(R.string.app_name) + "/"
                + fileName);
        try {
            OutputStream fos = new FileOutputStream(outFile);
            // Quality 100 keeps the most detail; JPEG has no alpha channel, so any transparency in
            // the capture is lost.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The media scanner broadcast lets gallery apps index the new file.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(outFile));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Builds 125 colours in a fixed order: 19 pure hues (0 to 360 in steps of 20, so red appears
     * at both ends), then 57 tints interleaved light, medium and deep per hue, then 38 shades
     * interleaved half and three-quarter value per hue, then 11 greys from black to white. Index
     * 124 is therefore white, which showTextDialog stores as a new text sticker's colour index.
     */
    public static ArrayList buildColorPalette() {
        ArrayList<Object> colorList = new ArrayList<>();

        // Row 1: Hue gradient
        for (int i = 0; i <= 360; i += 20) {
            colorList.add(hsvToColor(i, 1f, 1f));
        }

        // Rows 2-4: Tints at three saturation levels
        for (int i = 0; i <= 360; i += 20) {
            colorList.add(hsvToColor(i, 0.25f, 1f));  // Light
            colorList.add(hsvToColor(i, 0.5f, 1f));   // Medium
            colorList.add(hsvToColor(i, 0.75f, 1f));  // Deep
        }

        // Row 5: Shades
        for (int i = 0; i <= 360; i += 20) {
            colorList.add(hsvToColor(i, 1f, 0.5f));
            colorList.add(hsvToColor(i, 1f, 0.75f));
        }

        // Row 6: Grayscale
        for (int i = 0; i <= 10; i++) {
            colorList.add(hsvToColor(0, 0f, i / 10f)); // hue=0, sat=0, val=i/10
        }

        return colorList;
    }


    /**
     * Wires every view and listener once from onCreate; loadFrames, loadStickers, loadFonts and
     * buildColorPalette must run before the adapters that read their results are built.
     */
    private void initViews() {

        // The extra is read once here; reset restores the frame to this value, not to the list
        // selection.
        frameResId = getIntent().getIntExtra("frameId", R.drawable.frame1);

        stickerViews = new ArrayList<>();


        findViewById(R.id.iv_back).setOnClickListener(this);

        resetButton = findViewById(R.id.iv_reset);
        resetButton.setOnClickListener(this);


        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        galleryImage = findViewById(R.id.gallery_img);
        // Starts from the shared DefaultImages.defaultBitmap; reset sets the same bitmap back.
        galleryImage.setImageBitmap(DefaultImages.defaultBitmap);
        galleryImage.setOnTouchListener(new ImageTouchListener());

        frameImage = findViewById(R.id.frame_img);
        frameImage.setImageResource(frameResId);

        mainLayout = findViewById(R.id.fl_main);
        // Any touch delivered to mainLayout's own listener ends edit mode on the active sticker;
        // returning false leaves the event unconsumed.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectListener.onDeselect();
                return false;
            }
        });

        stickerLayer = findViewById(R.id.fl_sticker);

        listPanelLayout = findViewById(R.id.fl_list_panel);
        frameList = findViewById(R.id.hlv_frame);
        loadFrames();
        frameAdapter = new SelectableFrameAdapter(this, frameItems);

        frameList.setAdapter(frameAdapter);

        // The highlight index comes from DefaultImages.defaultFrame, while frameImage shows the
        // frameId extra.
        frameAdapter.setSelectedIndex(DefaultImages.defaultFrame);
        frameAdapter.notifyDataSetChanged();

        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                frameAdapter.setSelectedIndex(index);
                frameAdapter.notifyDataSetChanged();

                // The picked item's getFrameResId drawable replaces the frame over the photo.
                frameImage.setImageResource(frameItems.get(index).getFrameResId());
            }
        });
        frameList.setVisibility(View.VISIBLE);

        stickerList = findViewById(R.id.hlv_sticker);

        loadStickers();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each tap adds a new sticker view with its own listener, so the same sticker can
                // be added many times.
                final StickerView sticker = new StickerView(
                        ImageEditingActivity.this);
                sticker.setBitmap(BitmapFactory.decodeResource(
                        getResources(), stickerResIds.get(position)));

                sticker.setOperationListener(new StickerView.StickerOperationListener() {

                    @Override
                    public void onRemove() {
                        // Removal drops the view from both the list and the layer, so the two stay
                        // in step.
                        stickerViews.remove(sticker);
                        stickerLayer.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView selected) {
                        // Assumes activeSticker is non-null, which holds once any sticker has been
                        // added through setActiveSticker.
                        activeSticker.setInEdit(false);
                        activeSticker = selected;
                        activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView selected) {
                        // Moves the view to the end of stickerViews, and does nothing if it is
                        // already last. Only the list order changes here, not the child order in
                        // stickerLayer.
                        int index = stickerViews.indexOf(selected);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView sticker = (StickerView) stickerViews
                                .remove(index);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                });
                // The MATCH_PARENT params given to addView are the ones the layer keeps, so the
                // sticker view spans the whole layer.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200,
                        Gravity.CENTER));
                stickerLayer.addView(sticker, params);
                stickerViews.add(sticker);
                // The new sticker becomes active and takes edit mode from the previous one.
                setActiveSticker(sticker);
            }
        });


        // Text layout settings

        textView = findViewById(R.id.txt);

        addTextLayout = findViewById(R.id.ll_addText);

        textLayout = findViewById(R.id.ll_text);

        addTextButton = findViewById(R.id.addText);
        addTextButton.setOnClickListener(this);

        addFontButton = findViewById(R.id.addFont);
        addFontButton.setOnClickListener(this);

        addColorButton = findViewById(R.id.addColor);
        addColorButton.setOnClickListener(this);

        addOpacityButton = findViewById(R.id.addOpacity);
        addOpacityButton.setOnClickListener(this);


        fontList = findViewById(R.id.hlv_addFont);
        loadFonts();
        fontAdapter = new FontAdapter(this, fontPaths);
        fontList.setAdapter(fontAdapter);

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only text stickers carry a TextStickerInfo tag, so a font pick does nothing when
                // an image sticker or no sticker is selected.
                if (activeSticker == null || activeSticker.getTag() == null) {
                    return;
                }
                // Resets textView to plain white before the stored values are applied, so nothing
                // from the last render carries into this one.
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));
                TextStickerInfo tag = (TextStickerInfo) activeSticker.getTag();

                // Copies the tag into the shared scratch fields; in the tag written back below,
                // the new font index replaces only fontIndex.
                currentText = tag.getText();
                currentTypeface = tag.getTypeface();
                fontSize = tag.getFontSize();
                fontIndex = tag.getFontIndex();
                colorIndex = tag.getColorIndex();
                opacity = tag.getOpacity();

                textView.setText(currentText);
                // position indexes fontPaths directly, so the font list order must match the array
                // loadFonts built.
                textView.setTypeface(Typeface.createFromAsset(
                        getAssets(), fontPaths[position]));
                textView.setTextColor((Integer) colorValues.get(colorIndex));


                // Rendering path: textView's drawing cache goes into a fresh ImageView,
                // captureView draws it into a bitmap, and cropToContent trims the transparent
                // margin.
                ImageView stickerPreview = new ImageView(
                        getApplicationContext());
                textView.buildDrawingCache();
                stickerPreview.setImageBitmap(textView
                        .getDrawingCache());
                Bitmap captureBitmap = captureView(stickerPreview);

                stickerBitmap = cropToContent(captureBitmap);

                // A 4x nearest-neighbour scale, since filtering is off; for example, a 60x20 crop
                // becomes 240x80.
                stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap,
                        stickerBitmap.getWidth() * 4,
                        stickerBitmap.getHeight() * 4,
                        false);
                textView.setDrawingCacheEnabled(false);
                // Opacity is applied to a fresh render each time, so repeated edits never compound
                // it; for example, opacity 128 stays 128 rather than halving again.
                stickerBitmap = applyOpacity(stickerBitmap,
                        opacity);


                // The rebuilt tag keeps the text, colour and opacity and records the picked font.
                activeSticker.setTag(new TextStickerInfo(currentText, position, colorIndex, opacity));
                // replaceBitmap swaps the image on the existing view, so the sticker keeps its
                // place in stickerViews and stickerLayer.
                activeSticker.replaceBitmap(stickerBitmap);
                // Passing the already active sticker to setActiveSticker keeps it in edit mode.
                setActiveSticker(activeSticker);
            }
        });

        colorList = findViewById(R.id.hlv_addColor);
        // Built once, and the list keeps the palette order, so a stored colour index stays valid
        // across edits.
        colorValues = buildColorPalette();
        colorAdapter = new ColorAdapter(this, colorValues);
        colorList.setAdapter(colorAdapter);

        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Same tag guard and redraw path as the font handler; here the picked index
                // becomes the colour, and the stored font index is kept.
                if (activeSticker == null || activeSticker.getTag() == null) {
                    return;
                }
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));
                TextStickerInfo tag = (TextStickerInfo) activeSticker.getTag();

                currentText = tag.getText();
                currentTypeface = tag.getTypeface();
                fontSize = tag.getFontSize();
                fontIndex = tag.getFontIndex();
                colorIndex = tag.getColorIndex();
                opacity = tag.getOpacity();

                textView.setText(currentText);
                textView.setTypeface(Typeface.createFromAsset(
                        getAssets(), fontPaths[fontIndex]));
                // index is a palette position; entries are stored as boxed ints, so the cast
                // unboxes the colour.
                textView.setTextColor((Integer) colorValues.get(index));


                colorPreview = new ImageView(
                        getApplicationContext());
                textView.buildDrawingCache();
                colorPreview.setImageBitmap(textView
                        .getDrawingCache());
                Bitmap captureBitmap = captureView(colorPreview);
                stickerBitmap = cropToContent(captureBitmap);

                stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap,
                        stickerBitmap.getWidth() * 4,
                        stickerBitmap.getHeight() * 4,
                        false);
                textView.setDrawingCacheEnabled(false);
                stickerBitmap = applyOpacity(stickerBitmap,
                        opacity);


                // The new tag records the picked colour index.
                activeSticker.setTag(new TextStickerInfo(currentText, fontIndex, index, opacity));
                activeSticker.replaceBitmap(stickerBitmap);
                setActiveSticker(activeSticker);
            }
        });

        opacitySeek = findViewById(R.id.seek_textOpacity);
        // Set before the listener is attached, so this starting value of 255 redraws nothing.
        opacitySeek.setProgress(255);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (activeSticker == null || activeSticker.getTag() == null) {
                    return;
                }
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));
                TextStickerInfo tag = (TextStickerInfo) activeSticker.getTag();

                currentText = tag.getText();
                currentTypeface = tag.getTypeface();
                fontSize = tag.getFontSize();
                fontIndex = tag.getFontIndex();
                colorIndex = tag.getColorIndex();
                opacity = tag.getOpacity();

                textView.setText(currentText);
                textView.setTypeface(Typeface.createFromAsset(
                        getAssets(), fontPaths[fontIndex]));
                textView.setTextColor((Integer) colorValues.get(colorIndex));


                ImageView stickerPreview = new ImageView(
                        getApplicationContext());
                textView.buildDrawingCache();
                stickerPreview.setImageBitmap(textView
                        .getDrawingCache());
                Bitmap captureBitmap = captureView(stickerPreview);
                // A local bitmap is used here, so the stickerBitmap field keeps the last font or
                // colour render.
                Bitmap stickerBitmap = cropToContent(captureBitmap);

                stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap,
                        stickerBitmap.getWidth() * 4,
                        stickerBitmap.getHeight() * 4,
                        false);
                textView.setDrawingCacheEnabled(false);
                // The seek bar's progress, not the tag, sets the alpha; 255 is fully opaque and 0
                // is invisible.
                stickerBitmap = applyOpacity(stickerBitmap,
                        opacitySeek.getProgress());


                // Stores the same progress in the tag, so later font or colour edits redraw at
                // this opacity.
                activeSticker.setTag(new TextStickerInfo(currentText, fontIndex, colorIndex, opacitySeek.getProgress()));
                activeSticker.replaceBitmap(stickerBitmap);
                setActiveSticker(activeSticker);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        textOptionsLayout = findViewById(R.id.llText);

        ImageView cancelImg = findViewById(R.id.cancel);
        // Closes whichever of the font, colour or opacity panels is open, checked in that order,
        // and shows the main text row again; with none open it does nothing. Picks are applied as
        // they are made, so cancelling undoes nothing.
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fontList.getVisibility() == View.VISIBLE) {
                    fontList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else if(colorList.getVisibility() == View.VISIBLE){
                    colorList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else if(opacitySeek.getVisibility() == View.VISIBLE){
                    opacitySeek.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else
                    return;
                textLayout.setVisibility(View.VISIBLE);
            }
        });

        ImageView acceptImg = findViewById(R.id.done);
        // Behaves exactly like cancel, because each edit was already applied when its item was
        // picked.
        acceptImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fontList.getVisibility() == View.VISIBLE) {
                    fontList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else if(colorList.getVisibility() == View.VISIBLE){
                    colorList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else if(opacitySeek.getVisibility() == View.VISIBLE){
                    opacitySeek.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                else
                    return;
                textLayout.setVisibility(View.VISIBLE);
            }
        });




        // Bottom layout settings
        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        brightnessButton = findViewById(R.id.brightness);
        brightnessButton.setOnClickListener(this);

        brightnessSeek = findViewById(R.id.seek_bright);
        // Each change recomputes the colour matrix from scratch; adding 50 means the lowest
        // progress still leaves pro at 50.
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustBrightness(galleryImage, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        effectList = findViewById(R.id.hori_effect);
        initEffects();
    }

    /**
     * Lists the fonts asset folder and prefixes each name with "fonts/", the path form
     * Typeface.createFromAsset needs. If listing throws, the stack trace is printed and fontPaths
     * keeps whatever it held before.
     */
    private void loadFonts() {
        try {
            fontPaths = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fontPaths != null) {
            for (int i = 0; i < fontPaths.length; i++) {
                fontPaths[i] = "fonts/" + fontPaths[i];
            }
        }
    }


    /**
     * Twenty sticker drawables in display order; position n in the sticker list decodes entry n.
     */
    private void loadStickers() {
        stickerResIds = new ArrayList<Integer>();
        stickerResIds.add(R.drawable.st1);
        stickerResIds.add(R.drawable.st2);
        stickerResIds.add(R.drawable.st3);
        stickerResIds.add(R.drawable.st4);
        stickerResIds.add(R.drawable.st5);
        stickerResIds.add(R.drawable.st6);
        stickerResIds.add(R.drawable.st7);
        stickerResIds.add(R.drawable.st8);
        stickerResIds.add(R.drawable.st9);
        stickerResIds.add(R.drawable.st10);
        stickerResIds.add(R.drawable.st11);
        stickerResIds.add(R.drawable.st12);
        stickerResIds.add(R.drawable.st13);
        stickerResIds.add(R.drawable.st14);
        stickerResIds.add(R.drawable.st15);
        stickerResIds.add(R.drawable.st16);
        stickerResIds.add(R.drawable.st17);
        stickerResIds.add(R.drawable.st18);
        stickerResIds.add(R.drawable.st19);
        stickerResIds.add(R.drawable.st20);


    }

    /**
     * Eighteen frames, each pairing two drawables; the frame list shows them in this order, and a
     * click applies the item's getFrameResId.
     */
    private void loadFrames() {
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.frame1, R.drawable.frame_1));
        frameItems.add(new FrameItem(R.drawable.frame2, R.drawable.frame_2));
        frameItems.add(new FrameItem(R.drawable.frame3, R.drawable.frame_3));
        frameItems.add(new FrameItem(R.drawable.frame4, R.drawable.frame_4));
        frameItems.add(new FrameItem(R.drawable.frame5, R.drawable.frame_5));
        frameItems.add(new FrameItem(R.drawable.frame6, R.drawable.frame_6));
        frameItems.add(new FrameItem(R.drawable.frame7, R.drawable.frame_7));
        frameItems.add(new FrameItem(R.drawable.frame8, R.drawable.frame_8));
        frameItems.add(new FrameItem(R.drawable.frame9, R.drawable.frame_9));
        frameItems.add(new FrameItem(R.drawable.frame10, R.drawable.frame_10));
        frameItems.add(new FrameItem(R.drawable.frame11, R.drawable.frame_11));
        frameItems.add(new FrameItem(R.drawable.frame12, R.drawable.frame_12));
        frameItems.add(new FrameItem(R.drawable.frame13, R.drawable.frame_13));
        frameItems.add(new FrameItem(R.drawable.frame14, R.drawable.frame_14));
        frameItems.add(new FrameItem(R.drawable.frame15, R.drawable.frame_15));
        frameItems.add(new FrameItem(R.drawable.frame16, R.drawable.frame_16));
        frameItems.add(new FrameItem(R.drawable.frame17, R.drawable.frame_17));
        frameItems.add(new FrameItem(R.drawable.frame18, R.drawable.frame_18));
    }


    /**
     * Needs effectList, which initViews sets before calling this; builds the list items and maps
     * each click position to one EffectFilters call on galleryImage.
     */
    private void initEffects() {
        loadEffectItems();

        effectAdapter = new FilterAdapter(this, effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();

                // Position n applies FilterAdapter.filterNames[n] (0 to 18), and loadEffectItems
                // builds 19 entries. A new effect needs both a list entry and a case here; a
                // position with no case only moves the highlight.
                switch (position) {
                    case 0:
                        EffectFilters.applyOriginal(galleryImage);
                        break;
                    case 1:
                        EffectFilters.applyGreyscale(galleryImage);
                        break;
                    case 2:
                        EffectFilters.applySepia(galleryImage);
                        break;
                    case 3:
                        EffectFilters.applyBloom(galleryImage);
                        break;
                    case 4:
                        EffectFilters.applyKakao(galleryImage);
                        break;
                    case 5:
                        EffectFilters.applyOld(galleryImage);
                        break;
                    case 6:
                        EffectFilters.applyMoon(galleryImage);
                        break;
                    case 7:
                        EffectFilters.applyNight(galleryImage);
                        break;
                    case 8:
                        EffectFilters.applyGold(galleryImage);
                        break;
                    case 9:
                        EffectFilters.applyBlue(galleryImage);
                        break;
                    case 10:
                        EffectFilters.applyCharm(galleryImage);
                        break;
                    case 11:
                        EffectFilters.applyHappy(galleryImage);
                        break;
                    case 12:
                        EffectFilters.applyCandy(galleryImage);
                        break;
                    case 13:
                        EffectFilters.applySmoky(galleryImage);
                        break;
                    case 14:
                        EffectFilters.applyGreen(galleryImage);
                        break;
                    case 15:
                        EffectFilters.applyToon(galleryImage);
                        break;
                    case 16:
                        EffectFilters.applyMoonrise(galleryImage);
                        break;
                    case 17:
                        EffectFilters.applyMidnight(galleryImage);
                        break;
                    case 18:
                        EffectFilters.applyPunch(galleryImage);
                        break;
                }
            }
        });
    }


    /**
     * Nineteen entries, one for each switch case 0 to 18, all with the same thumbnail drawable.
     */
    private void loadEffectItems() {
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));

    }

    /**
     * Opens a full-screen, undimmed dialog for entering text; on done it renders the text as a
     * white bitmap and adds it as a new text sticker tagged with its settings.
     */
    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.enter_text_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blacktr)));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            // SHOW_FORCED brings the keyboard up with the dialog, and done toggles it off with
            // HIDE_IMPLICIT_ONLY.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        final EditText editText = dialog.findViewById(R.id.edit_addText);

        dialog.findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null)
                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                // Blank text draws no pixels, so it adds no sticker.
                if (editText.getText().toString().trim().isEmpty()) {
                    dialog.dismiss();
                    return;
                }
                // defaultText keeps the last entered text.
                defaultText = editText.getText().toString();
                textView.setText(defaultText);
                // New text always starts in the default typeface and in white, matching the last
                // palette entry recorded in the tag below.
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));

                ImageView tempImgPreview = new ImageView(
                        getApplicationContext());
                textView.buildDrawingCache();
                tempImgPreview.setImageBitmap(textView.getDrawingCache());
                Bitmap captureBitmap = captureView(tempImgPreview);
                Bitmap stickerBitmap = cropToContent(captureBitmap);

                stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap,
                        stickerBitmap.getWidth() * 4,
                        stickerBitmap.getHeight() * 4,
                        false);
                textView.setDrawingCacheEnabled(false);
                newTextSticker = new StickerView(
                        ImageEditingActivity.this);
                // A final copy lets the listener callbacks below refer to this sticker after
                // newTextSticker moves on to a later one.
                final StickerView textSticker = newTextSticker;
                // nextInt(1001) gives an id from 0 to 1000.
                int id = new Random().nextInt(1001);
                newTextSticker.setId(id);

                // Tag values are the last font path, palette index size - 1 (124, white) and
                // opacity 255; later font, colour or opacity edits start from these.
                TextStickerInfo info = new TextStickerInfo(defaultText, fontPaths.length - 1, colorValues.size() - 1, 255);
                newTextSticker.setTag(info);

                // Alpha comes from the opacity seek bar's current progress, which stays 255 until
                // the bar is moved.
                stickerBitmap = applyOpacity(stickerBitmap, opacitySeek.getProgress());
                newTextSticker.setBitmap(stickerBitmap);

                // Same remove, select and bring-to-front handling as image stickers, so text and
                // image stickers share stickerViews.
                newTextSticker.setOperationListener(new StickerView.StickerOperationListener() {

                    @Override
                    public void onRemove() {
                        stickerViews.remove(textSticker);
                        stickerLayer.removeView(textSticker);
                    }

                    @Override
                    public void onSelect(StickerView selected) {
                        activeSticker.setInEdit(false);
                        activeSticker = selected;
                        activeSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView selected) {
                        int index = stickerViews.indexOf(selected);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView sticker = (StickerView) stickerViews
                                .remove(index);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                newTextSticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200,
                        Gravity.CENTER));
                stickerLayer.addView(newTextSticker, params);
                stickerViews.add(newTextSticker);
                setActiveSticker(newTextSticker);

                // The dialog closes only after the sticker is in place.
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    /**
     * Captures the main layout as it is currently drawn, saves it, and once it is saved opens the
     * share screen with request code 101. The static shareBitmap holds the capture after this call.
     */
    private void shareImage() {
        // The capture takes whatever is drawn inside mainLayout at this moment, stickers included;
        // onClick ends edit mode just before.
        shareBitmap = captureFrameLayout(mainLayout);
        if (saveBitmap(shareBitmap))
            startActivityForResult(new Intent(this, ShareActivity.class), 101);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent.
    Bitmap cropToContent(Bitmap bitmap) {
        // Starts with inverted bounds (top = height, bottom = -1, and likewise left and right), so
        // any visible pixel tightens them; if none is found, right < left stays true.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;

        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                // Alpha is the top byte of the ARGB int, and any value above 0 counts as content,
                // even a nearly invisible anti-aliased edge.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }
        if ((right < left) || (bottom < top))
            return null;

        // Bounds are inclusive, hence the + 1; opaque pixels only at x 3 to 7 and y 2 to 4 give a
        // 5x3 crop starting at (3, 2).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom
                - top + 1);
    }


    /**
     * Returns a new bitmap the size of the source, with every pixel's alpha scaled by opacity /
     * 255, and leaves the source unchanged; for example, a pixel of alpha 200 drawn with opacity
     * 128 ends near alpha 100.
     */
    public Bitmap applyOpacity(Bitmap sourceImg, int opacity) {
        Bitmap result = Bitmap.createBitmap(sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        // Clears the new bitmap to fully transparent before drawing.
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAlpha(opacity);
        c.drawBitmap(sourceImg, 0, 0, p);
        return result;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open font, colour or opacity panel and returns to the main text
        // row; only when none is open does it finish the activity. The frame, sticker, brightness
        // and effect panels do not intercept back.
        if(fontList.getVisibility() == View.VISIBLE)
            fontList.setVisibility(View.GONE);
        else if(colorList.getVisibility() == View.VISIBLE)
            colorList.setVisibility(View.GONE);
        else if(opacitySeek.getVisibility() == View.VISIBLE)
            opacitySeek.setVisibility(View.GONE);
        else {
            finish();
            return;
        }
        textOptionsLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Toolbar buttons end sticker edit mode and toggle their own panel while hiding the rest,
        // so at most one toolbar panel shows after any of them. The add-font, add-colour and
        // add-opacity buttons swap the text row for the options bar and one panel.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:
                // Edit mode ends and the panels are hidden before shareImage takes the capture.
                deselectListener.onDeselect();
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                shareImage();
                break;

            case R.id.iv_reset:
                // Restores the default photo, clears its colour filter (which also undoes
                // brightness), refits it and gives it a fresh touch listener, then restores the
                // intent frame and removes every sticker.
                deselectListener.onDeselect();
                galleryImage.setImageBitmap(DefaultImages.defaultBitmap);
                galleryImage.clearColorFilter();
                galleryImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                galleryImage.setOnTouchListener(new ImageTouchListener());
                frameImage.setImageResource(frameResId);
                // Both the layer and the list are cleared, so the two stay in step.
                stickerLayer.removeAllViews();
                stickerViews.clear();
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                break;

            case R.id.frame:
                deselectListener.onDeselect();
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    addTextLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    addTextLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                }
                break;

            case R.id.sticker:
                deselectListener.onDeselect();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                break;
            case R.id.text:
                deselectListener.onDeselect();
               if (addTextLayout.getVisibility() == View.VISIBLE) {
                   addTextLayout.setVisibility(View.GONE);
               } else {
                   addTextLayout.setVisibility(View.VISIBLE);
                   // Opening the text menu always starts at its main row with every sub-panel
                   // closed.
                   textLayout.setVisibility(View.VISIBLE);
                   fontList.setVisibility(View.GONE);
                   colorList.setVisibility(View.GONE);
                   opacitySeek.setVisibility(View.GONE);
                   textOptionsLayout.setVisibility(View.GONE);
               }
               frameList.setVisibility(View.GONE);
               stickerList.setVisibility(View.GONE);
               effectList.setVisibility(View.GONE);
               brightnessSeek.setVisibility(View.GONE);
               break;
            case R.id.addText:
                // Each tap opens a new dialog, and each confirmed entry adds another text sticker.
                showTextDialog();
                break;
            case R.id.addFont:
                textOptionsLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case R.id.addColor:
                textOptionsLayout.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case R.id.addOpacity:
                textOptionsLayout.setVisibility(View.VISIBLE);
                opacitySeek.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case R.id.brightness:
                deselectListener.onDeselect();
                if(brightnessSeek.getVisibility() == View.VISIBLE)
                 brightnessSeek.setVisibility(View.GONE);
                else
                    brightnessSeek.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                break;
            case R.id.effect:
                deselectListener.onDeselect();
                if(effectList.getVisibility() == View.VISIBLE)
                    effectList.setVisibility(View.GONE);
                else
                    effectList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
        }
    }

    /**
     * Last text entered in the dialog; replaced on each non-blank entry.
     */
    String defaultText = "Hello!";


    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_editing);
        // Runs after setContentView, so every findViewById in initViews finds the inflated views.
        initViews();


    }
}
