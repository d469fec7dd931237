/*
 * Detects the soft keyboard appearing and disappearing by comparing the window's visible display
 * frame with the first one it sees. A global layout listener is registered in the constructor and
 * runs on each layout pass. It works out the keyboard height and reports either a pop, with how
 * far this view's own visible bottom shrank, or a close. The listener is removed on detach. The
 * context must be an Activity, as the cast requires.
 */
package com.obrelio.fitness.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出关闭
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {

    private int mOldh = -1;
    protected int mScreenHeight = 0;//获取没有弹出软键盘时候的底部的位置
    protected boolean mIsSoftKeyboardPop = false;
    private OnResizeListener mListener;
    private final Rect mRect = new Rect();
    private int mLocalH;
    private int mLocalLastKeyboardHeight;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {


            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);

            final Rect localRect = new Rect();
            getLocalVisibleRect(localRect);

            // The first pass records the window and local bottoms as baselines, assuming the
            // keyboard is hidden at that moment.
            if (mScreenHeight == 0) {
                mScreenHeight = mRect.bottom;
                mLocalH = localRect.bottom;
            }
            int keyboardHeight = mScreenHeight - mRect.bottom;

            // Fires when the window-level height changed since the last pass, or when the keyboard
            // is up and the local shrink differs from the last one reported. With a local baseline
            // of 1800 and a current bottom of 1100, 700 is reported once and not again until it
            // changes.
            if (
                    (mOldh != -1 && keyboardHeight != mOldh)
                            ||
                            (keyboardHeight > 0 && mLocalLastKeyboardHeight != (mLocalH - localRect.bottom))

            ) {

                if (keyboardHeight > 0) {
                    mIsSoftKeyboardPop = true;
                    if (mListener != null) {
                        mListener.OnSoftPop(mLocalH - localRect.bottom);
                    }
                    mLocalLastKeyboardHeight = mLocalH - localRect.bottom;
                } else {
                    mIsSoftKeyboardPop = false;
                    if (mListener != null) {

                        mListener.OnSoftClose();
                    }
                    // On close, the current local bottom becomes the new baseline for the next
                    // pop.
                    mLocalH =  localRect.bottom;
                }
            }
            // mOldh starts at -1, so the first pass can only fire through the second clause.
            mOldh = keyboardHeight;


        }
    };

    @Override
    protected void onDetachedFromWindow() {
        if (mGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
        super.onDetachedFromWindow();
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}
