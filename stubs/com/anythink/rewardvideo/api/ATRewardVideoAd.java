// Stand-in for the Taku (AnyThink) SDK's ATRewardVideoAd: load() readies a placeholder video; show()
// plays it to the end in the SDK's order (play start, play end, reward, closed).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    /**
     * The activity is ignored and nothing is shown: every callback fires at once, whereas the Taku
     * SDK first plays a full-screen video.
     */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        final ATAdInfo info = ATSDK.showInfo(placementId);
        final ATRewardVideoListener l = listener;
        ATSDK.post(() -> {
            if (l == null) return;
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
    }
}
