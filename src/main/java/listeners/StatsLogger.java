package listeners;

import android.app.Activity;
import android.util.Log;

import app.ads.feed.TakuChannel;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import reporting.AdEventReporter;

/**
 * Interstitial listener of one slot: shows a load that showInterstitial is waiting for and passes
 * the ad's events to Dart through TakuChannel.sendEvent.
 */
public final class StatsLogger implements ATInterstitialListener {

    public final String slotId;

    public StatsLogger(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.d("TakuChannel", "interstitial loaded " + slotId);
        if (!TakuChannel.interstitialLoadPending) return;
        Activity activity = TakuChannel.activityRef != null ? (Activity) TakuChannel.activityRef.get() : null;
        ATInterstitial ad = (ATInterstitial) TakuChannel.interstitials.get(slotId);
        if (activity != null && !activity.isFinishing() && ad != null && ad.isAdReady()) {
            // Cleared before show, so a repeated load callback cannot show the same request twice.
            TakuChannel.interstitialLoadPending = false;
            ad.show(activity);
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError error) {
        Log.w("TakuChannel", "interstitial load fail: " + (error != null ? error.getFullErrorInfo() : "null"));
        AdEventReporter.report(TakuChannel.messenger, "interstitial", slotId, "loadFail", null, error);
        // Only a load that a show is waiting for tells Dart, with the same pair as a failed show.
        if (TakuChannel.interstitialLoadPending) {
            TakuChannel.interstitialLoadPending = false;
            TakuChannel.sendEvent("showFailed");
            TakuChannel.sendEvent("closed");
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo info) {
        AdEventReporter.report(TakuChannel.messenger, "interstitial", slotId, "show", info, null);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo info) {
        TakuChannel.sendEvent("closed");
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError error) {
        AdEventReporter.report(TakuChannel.messenger, "interstitial", slotId, "showFail", null, error);
        TakuChannel.sendEvent("showFailed");
        TakuChannel.sendEvent("closed");
    }
}
