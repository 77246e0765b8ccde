/*
 * Lets one finger drag an ImageView's picture, and two fingers zoom and rotate it about their
 * starting midpoint. Each gesture snapshots the current image matrix into savedMatrix, and every
 * move rebuilds the working matrix from that snapshot, so the changes within one gesture do not
 * compound.
 */
package vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo with one finger, and zooms and turns it about the midpoint of two fingers. The
 * first touch switches the ImageView to a matrix that starts from what it shows now.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Working matrix, reset from savedMatrix on each move and then set on the view.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private float startX, startY, midX, midY, startDistance, startAngle;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The image matrix of the current scale type is copied first, so switching to
                // MATRIX does not make the picture jump.
                savedMatrix.set(view.getImageMatrix());
                view.setScaleType(ImageView.ScaleType.MATRIX);
                view.setImageMatrix(savedMatrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger snapshots the matrix again, so the zoom starts from where the
                // drag left the picture.
                savedMatrix.set(view.getImageMatrix());
                // The midpoint is fixed at the moment the second finger lands and stays the pivot
                // for the whole pinch.
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                startDistance = distance(event);
                startAngle = angle(event);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                } else if (mode == ZOOM && event.getPointerCount() > 1 && startDistance > 0) {
                    // With fingers 100px apart spreading to 150px, the scale is 1.5; with the line
                    // between them turning from 0 to 30 degrees, the picture rotates 30 degrees.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, midX, midY);
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                } else {
                    // Skips setImageMatrix when no drag or pinch is active, for example after a
                    // finger lift set mode to NONE.
                    break;
                }
                view.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // After either finger lifts, the other finger no longer moves the picture until a
                // fresh first touch.
                mode = NONE;
                break;
        }
        // Consuming every event keeps this listener receiving the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1 in degrees; with screen y pointing down, a
        // larger value means a clockwise turn.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
    }
}
