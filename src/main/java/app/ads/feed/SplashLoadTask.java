/*
 * Runnable that starts one splash ad load for appId unless the activity is finishing or the shared
 * done or loaded flag is already set. The one-element boolean arrays and the callback are passed
 * to the VivoIdSource listener it creates, so both work on the same flags.
 */
package app.ads.feed;

import android.os.Handler;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.obrelio.fitness.MainActivity;

public final class SplashLoadTask implements Runnable {
    public final boolean[] timedOut;
    public final FrameLayout rootLayout;
    public final Handler handler;
    public final boolean[] done;
    public final Runnable callback;
    public final MainActivity activity;
    public final boolean[] loaded;
    public final String appId;

    public SplashLoadTask(MainActivity ac, boolean[] dn, boolean[] ld, String ai, FrameLayout rl, Handler h, boolean[] tm, Runnable cb) {
        activity = ac; done = dn; loaded = ld; appId = ai; rootLayout = rl; handler = h; timedOut = tm; callback = cb;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !done[0] && !loaded[0]) {
            ATSplashAd[] splashHolder = new ATSplashAd[1];
            // The listener gets splashHolder before the ad object exists; element 0 is filled once
            // the constructor returns.
            splashHolder[0] = new ATSplashAd(activity, appId, new VivoIdSource(done, loaded, activity, splashHolder, rootLayout, handler, timedOut, callback, appId), 8000);
            splashHolder[0].setAdSourceStatusListener(new AdSourceListener("TakuSplash", TakuChannel.messenger, "splash", appId));
            splashHolder[0].loadAd();
        }
    }
}
