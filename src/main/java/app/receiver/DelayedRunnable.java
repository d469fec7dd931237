package app.receiver;

import android.util.Log;

import app.ads.feed.BannerPlatformView;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Banner re-measure: sends the banner's height to Dart when it differs from the last one sent.
 * While the banner has no height yet it tries again every 200 ms, at most 10 times; lastSeen[0]
 * holds the previous measurement and attempts[0] the tries made.
 */
public final class DelayedRunnable implements Runnable {
    public final BannerPlatformView view;
    public final int[] lastSeen;
    public final int[] attempts;

    public DelayedRunnable(BannerPlatformView view, int[] lastSeen, int[] attempts) {
        this.view = view;
        this.lastSeen = lastSeen;
        this.attempts = attempts;
    }

    @Override
    public void run() {
        if (view.destroyed || view.bannerView == null) return;
        int h = view.bannerView.getHeight();
        lastSeen[0] = h;
        if (h <= 0) {
            if (++attempts[0] < 10) view.container.postDelayed(this, 200);
            return;
        }
        if (h == view.lastHeight) return;
        view.lastHeight = h;
        float heightDp = h / view.activity.getResources().getDisplayMetrics().density;
        Log.d("TakuBannerView", "banner resize id=" + view.viewId + " height=" + heightDp + "dp");
        try {
            HashMap<String, Object> args = new HashMap<>();
            args.put("id", view.viewId);
            args.put("heightDp", heightDp);
            new MethodChannel(view.messenger, "com.obrelio/ad_feed").invokeMethod("resize", args);
        } catch (Throwable ignored) {
        }
    }
}
