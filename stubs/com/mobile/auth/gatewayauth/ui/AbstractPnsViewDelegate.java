// Stand-in for the carrier number-auth (one-click login) SDK: the delegate of a layout the app adds to the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    /** Keeps the inflated layout, then hands it to onViewCreated. */
    public void onViewCreatedInternal(View view) {
        mRootView = view;
        onViewCreated(view);
    }

    public abstract void onViewCreated(View view);

    public View getRootView() {
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
