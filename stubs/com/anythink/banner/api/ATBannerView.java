// Stand-in for the Taku (AnyThink) SDK's ATBannerView: loadAd() puts a plain placeholder banner in
// the view, then reports onBannerLoaded and onBannerShow.
package com.anythink.banner.api;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdSourceStatusListener sourceListener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceListener = listener;
    }

    public void loadAd() {
        ATSDK.load(placementId, sourceListener, new ATSDK.LoadCallbacks() {
            @Override
            public void onLoaded() {
                if (destroyed) return;
                // The placeholder view gets no click handler, so this stub never calls
                // onBannerClicked, unlike the Taku SDK, which reports taps on the banner.
                TextView ad = new TextView(getContext());
                ad.setText("Placeholder banner");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(0xFFFFE082);
                int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, h));
                if (listener != null) listener.onBannerLoaded();
                if (listener != null) listener.onBannerShow(ATSDK.showInfo(placementId));
            }

            @Override
            public void onFailed(AdError error) {
                if (!destroyed && listener != null) listener.onBannerFailed(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
