/*
 * Defers ad rendering until a platform view's container is attached to a window. The listener
 * casts its target by kind, unregisters itself from that container first so the render runs only
 * on the first attach, and then hands off to the view's render step. Detach does nothing.
 */
package app.ads.feed;

import android.view.View;

import io.flutter.plugin.platform.PlatformView;

/** 视图挂载到窗口后渲染广告：kind 0 为信息流，其余为自渲染 Banner。 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

    public final int kind;
    public final PlatformView target;

    public AttachStateListener(PlatformView owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (this.kind) {
            case 0: {
                FeedAdView owner = (FeedAdView) this.target;
                owner.container.removeOnAttachStateChangeListener(this);
                FeedAdView.renderAd(owner);
                return;
            }
            default: {
                SelfBannerView owner = (SelfBannerView) this.target;
                owner.container.removeOnAttachStateChangeListener(this);
                owner.renderAd();
                return;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
