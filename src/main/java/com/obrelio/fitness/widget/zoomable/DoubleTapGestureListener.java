/*
 * Toggles the zoom of one ZoomableDraweeView on a double tap.
 */
package com.obrelio.fitness.widget.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap zooms the view to twice its size, and back.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final float ZOOMED_SCALE = 2f;
    private final ZoomableDraweeView mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        mDraweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above 1 counts as zoomed and goes back to 1, while 1 or less goes to 2; for
        // example 1.5 gives 1 and 1 gives 2.
        mDraweeView.setScale(mDraweeView.getScale() > 1f ? 1f : ZOOMED_SCALE);
        return true;
    }
}
