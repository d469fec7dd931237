package app.receiver;

import android.util.Log;

import app.ads.LightExecutor;
import app.ads.ScheduledExecutor;
import app.ads.feed.BannerPlatformView;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Banner re-measure: sends the banner's height to Dart when it differs from the last one sent.
 * While the banner has no height yet it tries again every 200 ms, at most 10 times; lastSeen[0]
 * holds the previous measurement and attempts[0] the tries made. Or a named push job (task) run on
 * a shared executor.
 */
public final class DelayedRunnable implements Runnable {
    public final BannerPlatformView view;
    public final int[] lastSeen;
    public final int[] attempts;

    /** A named push job on a shared executor (PowerStatsUtil): the executor, the name, the job. */
    public final Object executor;
    public final String name;
    public final Runnable task;

    public DelayedRunnable(BannerPlatformView view, int[] lastSeen, int[] attempts) {
        this.view = view;
        this.lastSeen = lastSeen;
        this.attempts = attempts;
        this.executor = null;
        this.name = null;
        this.task = null;
    }

    public DelayedRunnable(ScheduledExecutor executor, String name, Runnable task) {
        this((Object) executor, name, task);
    }

    public DelayedRunnable(LightExecutor executor, String name, Runnable task) {
        this((Object) executor, name, task);
    }

    private DelayedRunnable(Object executor, String name, Runnable task) {
        this.view = null;
        this.lastSeen = null;
        this.attempts = null;
        this.executor = executor;
        this.name = name;
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            // The job runs under its name; a throw is logged and ends only this job.
            Thread thread = Thread.currentThread();
            String old = thread.getName();
            thread.setName(name);
            try {
                task.run();
            } catch (Throwable t) {
                Log.w("DelayedRunnable", "job " + name + " failed", t);
            } finally {
                thread.setName(old);
            }
            return;
        }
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
