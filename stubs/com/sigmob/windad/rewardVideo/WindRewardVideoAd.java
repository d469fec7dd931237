// Stand-in for the Sigmob ad SDK's WindRewardVideoAd (not served): only the reward hand-over the
// app's dispatcher calls.
package com.sigmob.windad.rewardVideo;

import com.sigmob.sdk.videoAd.l_2;

public class WindRewardVideoAd {
    /** Tells the ad's listener that the reward of the placement was earned. */
    public static void j(l_2 listener, WindRewardInfo info, WindRewardVideoAd ad, String placementId) {
        listener.onRewardAdRewarded(info, placementId);
    }
}
