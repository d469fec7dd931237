/*
 * Adds to a Fresco drawee view a scale kept in a field and applied as view scale, and a gesture
 * detector that passes double and single taps to a settable listener. While the view is scaled
 * above 1 and interception is not allowed, each touch asks the parent not to intercept.
 */
package com.obrelio.fitness.widget.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view that zooms about its centre; taps go to the tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private final GestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mTapListener;
    private boolean mAllowTouchInterceptionWhileZoomed;
    private float mScale = 1f;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector report the gesture as handled, so this
                // view keeps getting its later events and taps can be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener set, taps are reported as unhandled and fall through to the
                // view's own handling.
                return mTapListener != null && mTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mTapListener != null && mTapListener.onSingleTapConfirmed(e);
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapListener = tapListener;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    /** When false, a zoomed view keeps its parent (the pager) from taking the gesture. */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        // setScaleX and setScaleY scale about the pivot, by default the view's centre; getScale
        // reads back only mScale.
        mScale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScale > 1f && !mAllowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector goes first, and the view's own handling runs only when the detector leaves
        // the event unhandled.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
