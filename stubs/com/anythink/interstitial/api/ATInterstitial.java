// Stand-in for the Taku (AnyThink) SDK's ATInterstitial: load() readies a placeholder ad; show()
// plays it through (show, then close, as when the user closes it at once).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        ATSDK.load(placementId, null, new ATSDK.LoadCallbacks() {
            @Override
            public void onLoaded() {
                ready = true;
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    /**
     * The activity is ignored and nothing is drawn, unlike the Taku SDK, which shows the ad full
     * screen before it reports the close.
     */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        final ATAdInfo info = ATSDK.showInfo(placementId);
        final ATInterstitialListener l = listener;
        ATSDK.post(() -> {
            if (l == null) return;
            l.onInterstitialAdShow(info);
            l.onInterstitialAdClose(info);
        });
    }
}
