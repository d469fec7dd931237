/*
 * Flutter platform view that hosts a banner ad in a FrameLayout container. The constructor styles
 * the container first: background, size converted from dp to px, and an optional rounded clip.
 * Only with a non-empty slot id and a positive width does it start SDK init with a TaskRunnable
 * carrying this view, the activity, the slot id and the messenger. Listener callbacks read
 * destroyed, bannerView and container and set shown. dispose() marks the view destroyed before
 * tearing it down.
 */
package app.ads.feed;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tasks.LayoutRefreshTask;

import app.runtime.TaskRunnable;

import com.anythink.banner.api.ATBannerView;
import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

public final class BannerPlatformView implements PlatformView {
    public final BinaryMessenger messenger;
    public final int viewId;
    public final FrameLayout container;
    public ATBannerView bannerView;
    // 已销毁标记，回调中据此跳过处理
    public boolean destroyed;
    // 已展示标记
    public boolean shown;
    public int lastHeight;
    public final MainActivity activity;

    /**
     * A single instance, so dispose() can cancel any pending post of it with removeCallbacks.
     */
    public final LayoutRefreshTask refreshTask = new LayoutRefreshTask(this, 13);


    public BannerPlatformView(MainActivity activity, BinaryMessenger messenger, int viewId,
                       String slotId, double widthDp, double heightDp, double radiusDp,
                       int backgroundColor, int strokeColor) {
        this.activity = activity;
        this.messenger = messenger;
        this.viewId = viewId;
        container = new FrameLayout(activity);
        BannerViewFactory.applyBackground(container, backgroundColor, strokeColor, radiusDp);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Converts dp to px, e.g. 320dp at density 3.0 gives 960px. A non-positive width falls
        // back to MATCH_PARENT and a non-positive height to WRAP_CONTENT.
        int widthPx = widthDp > 0 ? (int) (widthDp * dm.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = heightDp > 0 ? (int) (heightDp * dm.density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
        if (radiusDp > 0) {
            float radiusPx = (float) (radiusDp * dm.density);
            container.setClipToOutline(true);
            container.setOutlineProvider(new RoundRectOutline(radiusPx, 0));
        }

        // Checked after styling, so invalid params still leave a styled, empty container instead
        // of no view.
        if (slotId == null || slotId.isEmpty() || widthDp <= 0) {
            Log.w("TakuBannerView", "invalid creation params");
            return;
        }
        TakuChannel.initSdk(activity, new TaskRunnable(this, activity, slotId, messenger, 15));
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // Set first so any callback arriving during or after teardown sees it and skips.
        destroyed = true;
        container.removeCallbacks(refreshTask);
        if (bannerView != null) {
            try {
                bannerView.destroy();
            } catch (Throwable ignored) {
            }
            // Nulled so later listener checks find no banner to lay out.
            bannerView = null;
        }
        container.removeAllViews();
    }
}
