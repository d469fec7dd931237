/*
 * Drops a click that comes within 500 ms of the last accepted click; otherwise it records the time
 * and passes the view to onMultipleClick.
 */
package com.obrelio.fitness.util;

import android.view.View;

public abstract class OnMultipleClickListener implements View.OnClickListener {
    private long mLastClick;

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - mLastClick < 500) {
            return;
        }
        mLastClick = System.currentTimeMillis();
        onMultipleClick(v);
    }

    protected abstract void onMultipleClick(View view);
}
