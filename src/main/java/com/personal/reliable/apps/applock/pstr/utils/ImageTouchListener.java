/*
 * Turns touches into an image matrix for an ImageView. A gesture's baseline matrix is saved when
 * it starts, and every move rebuilds the current matrix from that baseline plus the translation or
 * scale measured since then, so moves don't add up error. Lifting one of two fingers rebases the
 * gesture, so dragging goes on smoothly.
 */
package com.personal.reliable.apps.applock.pstr.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags an ImageView's image with one finger and zooms it with two, through the view's image
 * matrix; the view's scale type must be MATRIX.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * matrix is what the view shows; startMatrix is the baseline that each move starts from.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private float startX, startY, startDistance;
    private boolean zooming;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                startMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 pixels don't start a pinch, which also keeps the later
                // division away from near-zero distances.
                if (startDistance > 10f) {
                    startMatrix.set(matrix);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from the zoomed image.
                zooming = false;
                startMatrix.set(matrix);
                // The pointer still down is the other of the first two: lifting index 0 leaves 1,
                // and lifting any other leaves 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (zooming && event.getPointerCount() > 1) {
                    // Scale is the ratio of distances: fingers 100 px apart at the start and 150
                    // px apart now give 1.5, applied around their midpoint.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true claims the gesture, so the later move and up events reach this listener.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
