// Stand-in for the Taku (AnyThink) SDK's ATNativePrepareInfo: the views the app hands to prepare().
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {
    View closeView;
    List<View> clickViews;

    public void setCloseView(View view) {
        closeView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViews = views;
    }
}
