package tasks;

import app.ads.feed.BannerPlatformView;
import app.ads.feed.FeedAdView;
import app.receiver.DelayedRunnable;

/**
 * Layout refresh posted on an ad container. Kind 13: re-measure a banner view. Kind 14: measure a
 * feed view's content and report a changed height.
 */
public final class LayoutRefreshTask implements Runnable {
    public final Object owner;
    public final int kind;

    public LayoutRefreshTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                BannerPlatformView view = (BannerPlatformView) owner;
                if (view.destroyed || view.bannerView == null) return;
                new DelayedRunnable(view, new int[]{-1}, new int[]{0}).run();
                return;
            }
            case 14: {
                FeedAdView view = (FeedAdView) owner;
                if (view.disposed) return;
                FeedAdView.updateHeight(view);
                return;
            }
            default:
        }
    }
}
