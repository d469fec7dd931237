// Stand-in for the Taku (AnyThink) SDK's ATSplashAd: loadAd() readies a placeholder splash;
// show() puts it in the given container and dismisses it after its 5 s countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    public static final long COUNTDOWN_MS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdSourceStatusListener sourceListener;
    private boolean ready;

    /**
     * The fetchAdTimeout argument is ignored here, so onAdLoadTimeout never fires and onAdLoaded
     * always gets false; the Taku SDK uses it as the time limit for the load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceListener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ATSDK.load(placementId, sourceListener, new ATSDK.LoadCallbacks() {
            @Override
            public void onLoaded() {
                ready = true;
                listener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!ready) return;
        ready = false;
        final TextView ad = new TextView(activity);
        ad.setText("Placeholder splash ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF80CBC4);
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = ATSDK.showInfo(placementId);
        ATSDK.post(() -> listener.onAdShow(info));
        ATSDK.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, COUNTDOWN_MS);
    }
}
