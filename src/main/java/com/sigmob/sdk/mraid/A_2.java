package com.sigmob.sdk.mraid;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener by kind: 2 consumes every touch, so the view's own handlers never see it.
 */
public final class A_2 implements View.OnTouchListener {
    public final int kind;

    public A_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return kind == 2;
    }
}
