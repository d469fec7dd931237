// Stand-in for the carrier number-auth (one-click login) SDK: the delegate of a layout the app adds to the auth page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
