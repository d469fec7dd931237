package app.ads.feed;

import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.obrelio.fitness.MainActivity;

import reporting.AdEventReporter;

/**
 * Splash ad listener: shows the loaded ad in the splash container and ends the splash through
 * callback when the ad is dismissed, has none or fails to show in time.
 */
public final class VivoIdSource implements ATSplashAdListener {
    public final boolean[] done;
    public final boolean[] loaded;
    public final MainActivity activity;
    public final ATSplashAd[] holder;
    public final FrameLayout rootLayout;
    public final Handler handler;
    public final boolean[] timedOut;
    public final Runnable callback;
    public final String slotId;
    /** Set once the ad reports its show; the no-show timeout checks it. */
    public final boolean[] shown = {false};

    public VivoIdSource(boolean[] done, boolean[] loaded, MainActivity activity, ATSplashAd[] holder,
                        FrameLayout rootLayout, Handler handler, boolean[] timedOut, Runnable callback, String slotId) {
        this.done = done;
        this.loaded = loaded;
        this.activity = activity;
        this.holder = holder;
        this.rootLayout = rootLayout;
        this.handler = handler;
        this.timedOut = timedOut;
        this.callback = callback;
        this.slotId = slotId;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // A load after the SDK's own timeout, after the splash ended or on a finishing activity is
        // not shown.
        if (isTimeout || timedOut[0] || loaded[0] || activity.isFinishing()) return;
        // Stops the 8 s load timeout of DomesticImpl.
        done[0] = true;
        holder[0].show(activity, rootLayout);
        handler.postDelayed(new SplashTimeoutTask(shown, callback, 1), 3000);
    }

    @Override
    public void onAdLoadTimeout() {
        timedOut[0] = true;
        Log.w("TakuSplash", "splash load timeout (sdk)");
        callback.run();
    }

    @Override
    public void onNoAdError(AdError error) {
        Log.w("TakuSplash", "splash no ad: " + (error != null ? error.getFullErrorInfo() : "null"));
        AdEventReporter.report(TakuChannel.messenger, "splash", slotId, "loadFail", null, error);
        callback.run();
    }

    @Override
    public void onAdShow(ATAdInfo info) {
        shown[0] = true;
        AdEventReporter.report(TakuChannel.messenger, "splash", slotId, "show", info, null);
        // The splash never stays past its longest display time.
        handler.postDelayed(new SplashTimeoutTask(loaded, callback, 2), 10000);
    }

    @Override
    public void onAdClick(ATAdInfo info) {
    }

    @Override
    public void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extraInfo) {
        callback.run();
    }
}
