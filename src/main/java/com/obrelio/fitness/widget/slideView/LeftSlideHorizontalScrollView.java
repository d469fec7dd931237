package com.obrelio.fitness.widget.slideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show the buttons past its right edge. Released past half of them it
 * rolls out, otherwise back; rolling out one row of a helper rolls the others back.
 */
public class LeftSlideHorizontalScrollView extends HorizontalScrollView {
    private DefaultLeftSlideHelper mHelper;
    private boolean mRollOut;

    public LeftSlideHorizontalScrollView(Context context) {
        super(context);
    }

    public LeftSlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    void setHelper(DefaultLeftSlideHelper helper) {
        mHelper = helper;
    }

    private int hiddenWidth() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    public boolean isRollOut() {
        return mRollOut;
    }

    public void setRollOut(boolean rollOut) {
        mRollOut = rollOut;
        smoothScrollTo(rollOut ? hiddenWidth() : 0, 0);
        if (rollOut && mHelper != null) mHelper.onRollOut(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            setRollOut(getScrollX() > hiddenWidth() / 2);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
