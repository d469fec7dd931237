/*
 * In mode 1, handles rewarded-video events for one placement: it shows the ad once loaded if a
 * show is still pending, reports load and show outcomes, and relays showFailed, rewarded and
 * closed events through TakuChannel. closedFlag and shownFlag are one-element boolean arrays
 * shared with the creator and with the runnable posted after showing. Mode 0 only formats its
 * fields as strings in toString.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import app.ads.feed.TakuChannel;
import reporting.AdEventReporter;

import java.io.Serializable;

public final class RewardVideoListener implements ATRewardVideoListener {
    // 0: only formats its string fields in toString; 1: rewarded video listener
    public final int mode;
    public String placementId;
    public int index;
    public Serializable closedFlag;
    public Serializable shownFlag;
    public Object handler;
    public Object callback;

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("TakuChannel", "rewarded loaded");
        // Acts only while TakuChannel.rewardLoadPending is set, and clears it before showing so
        // that no other callback starts a second show.
        if (TakuChannel.rewardLoadPending) {
            Activity activity = TakuChannel.activityRef != null ? (Activity) TakuChannel.activityRef.get() : null;
            ATRewardVideoAd ad = (ATRewardVideoAd) TakuChannel.rewardVideos.get(placementId);
            // A missing or finishing activity, or an ad not ready, leaves the request pending
            // without showing.
            if (activity != null && !activity.isFinishing() && ad != null && ad.isAdReady()) {
                TakuChannel.rewardLoadPending = false;
                // After showing, a runnable holding index, both flag arrays, placementId and
                // callback is posted on handler to run 8000 ms later; it sees whatever the
                // callbacks below have written into the flags by then.
                ad.show(activity);
                ((Handler) handler).postDelayed(
                    new androidx.media3.exoplayer.drm.j(index, (boolean[]) closedFlag, (boolean[]) shownFlag, placementId, (androidx.camera.core.processing.h) callback),
                    8000L
                );
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        String detail = adError != null ? adError.getFullErrorInfo() : "null";
        Log.w("TakuChannel", new StringBuilder("rewarded load fail: ").append(detail).toString());
        AdEventReporter.report(TakuChannel.messenger, "rewarded", placementId, "loadFail", null, adError);
        // A load failure while pending ends the attempt: shownFlag[0] is set, then showFailed and
        // closed are sent in that order.
        if (TakuChannel.rewardLoadPending) {
            TakuChannel.rewardLoadPending = false;
            ((boolean[]) shownFlag)[0] = true;
            TakuChannel.sendRewardEvent("showFailed", null);
            TakuChannel.sendRewardEvent("closed", null);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        // Playback starting clears the pending state and sets closedFlag[0].
        TakuChannel.rewardLoadPending = false;
        ((boolean[]) closedFlag)[0] = true;
        AdEventReporter.report(TakuChannel.messenger, "rewarded", placementId, "show", adInfo, null);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {}

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        ((boolean[]) shownFlag)[0] = true;
        // A playback failure always sends showFailed then closed, whether or not a show was
        // pending.
        AdEventReporter.report(TakuChannel.messenger, "rewarded", placementId, "showFail", adInfo, adError);
        TakuChannel.sendRewardEvent("showFailed", adInfo);
        TakuChannel.sendRewardEvent("closed", adInfo);
    }

    @Override
    public void onReward(ATAdInfo adInfo) {
        // With no adInfo the log shows an empty showId.
        String showId = adInfo != null ? adInfo.getShowId() : "";
        Log.d("TakuChannel", new StringBuilder("rewarded complete showId=").append(showId).toString());
        TakuChannel.sendRewardEvent("rewarded", adInfo);
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {}

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        ((boolean[]) shownFlag)[0] = true;
        TakuChannel.sendRewardEvent("closed", adInfo);
        // Closing also drops this placement's cached ad from rewardVideos.
        TakuChannel.rewardVideos.remove(placementId);
    }

    @Override
    public String toString() {
        // Mode 0 reads handler and shownFlag as strings, omitting nulls; e.g. handler "name",
        // index 3 and shownFlag "id" give "name(3) id".
        switch (mode) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                String entry = (String) handler;
                if (entry != null) {
                    sb.append(entry);
                }
                sb.append("(");
                sb.append(index);
                sb.append(")");
                String id = (String) shownFlag;
                if (id != null) {
                    sb.append(" ");
                    sb.append(id);
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    public RewardVideoListener() {
        this.mode = 0;
    }

    /**
     * literal becomes placementId, the key used for rewardVideos and for reports.
     */
    public RewardVideoListener(String literal, Handler handler, int index, boolean[] closedFlag, boolean[] shownFlag, androidx.camera.core.processing.h callback) {
        this.mode = 1;
        this.placementId = literal;
        this.handler = handler;
        this.index = index;
        this.closedFlag = closedFlag;
        this.shownFlag = shownFlag;
        this.callback = callback;
    }
}
