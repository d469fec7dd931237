/*
 * Handles the SDK's close-button click on a native ad for a feed view (kind 0) or a self-rendered
 * banner (any other kind). Each branch ignores the click once its view is disposed. Otherwise it
 * posts follow-up work onto the view's container, so that work runs on the UI thread after this
 * callback returns. The banner branch first reports a close event over the view's messenger.
 */
package app.ads.feed;

import reporting.AdEventReporter;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.d;

/** SDK 关闭按钮点击：kind 0 为信息流，其余为自渲染 Banner(先通知 Flutter 关闭)。 */
public final class DislikeListener extends ATNativeDislikeListener {

    public final int kind;
    public final PlatformView target;

    public DislikeListener(PlatformView owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info) {
        switch (this.kind) {
            case 0: {
                Log.d("TakuFeedView", "feed dislike clicked");
                FeedAdView owner = (FeedAdView) this.target;
                if (owner.disposed) return;
                owner.container.post(new d(this, 8));
                return;
            }
            default: {
                Log.d("TakuSelfBanner", "self banner dislike clicked");
                SelfBannerView owner = (SelfBannerView) this.target;
                if (owner.disposed) return;
                AdEventReporter.report(owner.messenger, "selfBanner", owner.slotId, "close", null, null);
                owner.container.post(new d(this, 10));
                return;
            }
        }
    }
}
