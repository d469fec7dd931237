package com.obrelio.fitness.presenter;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Starts the share SDKs once the user has agreed to the privacy terms (they may only start
 * after consent).
 */
public class SDKPresenter {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private final Activity mActivity;

    public SDKPresenter(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        Tencent.setIsPermissionGranted(true);
        WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), WX_APP_ID).registerApp(WX_APP_ID);
    }
}
