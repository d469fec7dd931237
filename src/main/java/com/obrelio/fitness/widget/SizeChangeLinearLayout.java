/*
 * A LinearLayout that passes every size change on to one optional listener, after the base class
 * has handled it, so outside code can react to the new and old dimensions.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SizeChangeLinearLayout extends LinearLayout {

    private OnSizeChangeListener mListener;

    public SizeChangeLinearLayout(Context context) {
        super(context);
    }

    public SizeChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnSizeChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener nothing is reported; setListener replaces any earlier listener.
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }


    public interface OnSizeChangeListener{
       void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
