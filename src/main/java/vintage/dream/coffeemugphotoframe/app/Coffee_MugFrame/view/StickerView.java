/*
 * Draws one sticker bitmap under its own matrix over the whole sticker layer and lets the user
 * move, scale, rotate or delete it. In edit mode it draws a border and two handles at the mapped
 * bitmap corners; hit tests run backwards through the inverted matrix, so rotated stickers still
 * respond only inside their outline. Selection, bring-to-front and removal are reported through
 * StickerOperationListener, which must be set before the first touch.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fills the sticker layer and draws one bitmap under its own matrix, first centred at half the
 * layer's shorter side. In edit mode a border shows with a delete handle at the bitmap's top-left
 * corner and a scale-rotate handle at its bottom-right corner. Touches outside the bitmap and the
 * handles are not consumed, so they reach the sticker or photo underneath.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int DELETE = 2;
    private static final int SCALE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle size in pixels from 14 density-independent units: 28px at density 2.
     */
    private final float handleRadius;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * lastX and lastY give move deltas; startDistance and startAngle hold the scale handle's
     * distance and angle from the centre when the drag began.
     */
    private float lastX, lastY, startDistance, startAngle;
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The old placement is dropped; if the view has no size yet, onSizeChanged fits the bitmap
        // once it is laid out.
        matrix.reset();
        if (getWidth() > 0) {
            fitToCentre();
        }
        invalidate();
    }

    /**
     * Replaces the bitmap and keeps its centre, scale and angle.
     */
    public void replaceBitmap(Bitmap bitmap) {
        // The half-size difference is applied in bitmap space, so the new centre lands where the
        // old one was: from 200 to 300px wide shifts x by -50, moving bitmap x 150 onto the old
        // centre at 100. A bitmap must already be set.
        matrix.preTranslate((this.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                (this.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // oldw 0 means the first layout, so only then is the bitmap placed; later size changes
        // keep the user's placement.
        if (oldw == 0 && bitmap != null) {
            fitToCentre();
        }
    }

    private void fitToCentre() {
        // The longer bitmap side becomes half the shorter view side: in a 1000x800 view a 400x200
        // bitmap gets scale 800/2/400 = 1.0 and sits at (300, 300).
        float scale = Math.min(getWidth(), getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    // Corners of the bitmap in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            shapePaint.setColor(Color.WHITE);
            shapePaint.setStrokeWidth(2);
            // Each step joins corner i to the next, and modulo 8 takes the last corner back to the
            // first, closing the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], shapePaint);
            }
            shapePaint.setColor(Color.RED);
            // The red circle at the top-left corner is the delete handle; the blue one at the
            // bottom-right is the scale-rotate handle.
            canvas.drawCircle(c[0], c[1], handleRadius, shapePaint);
            shapePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, shapePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested before the scale handle, so a touch on both picks
                // delete.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    mode = DELETE;
                } else if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    float[] centre = centre();
                    savedMatrix.set(matrix);
                    startDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    mode = SCALE;
                } else {
                    Matrix inverse = new Matrix();
                    // Mapping the touch back into bitmap coordinates makes the inside test correct
                    // at any rotation or scale.
                    matrix.invert(inverse);
                    float[] p = {x, y};
                    inverse.mapPoints(p);
                    if (p[0] < 0 || p[1] < 0 || p[0] >= bitmap.getWidth() || p[1] >= bitmap.getHeight()) {
                        // Not consuming the touch lets it go on to the sticker or photo
                        // underneath.
                        return false;
                    }
                    if (!inEdit) {
                        // A sticker not yet in edit mode is reported as selected and brought to
                        // the front on its first touch.
                        operationListener.onSelect(this);
                        operationListener.onBringToFront(this);
                    }
                    mode = MOVE;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // A move adds only the change since the last event, so the translations add up
                    // over the drag.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float[] centre = centre();
                    matrix.set(savedMatrix);
                    // Rebuilding from savedMatrix each time keeps scale and angle relative to the
                    // drag start: a handle moving from 100 to 150px from the centre gives 1.5, and
                    // from 45 to 90 degrees turns it 45. Scaling about the centre keeps the centre
                    // where it was.
                    float scale = (float) Math.hypot(x - centre[0], y - centre[1]) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(angle - startAngle, centre[0], centre[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The delete handle acts when the finger is lifted on it.
                if (mode == DELETE && Math.hypot(x - corners()[0], y - corners()[1]) <= handleRadius) {
                    // Sliding off the delete handle before lifting cancels the removal.
                    operationListener.onRemove();
                }
                mode = NONE;
                return true;
        }
        // Other actions are consumed as well, so a gesture that started on this sticker stays with
        // it.
        return true;
    }

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }
}
