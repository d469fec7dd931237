package io.flutter.plugin.platform;

import android.os.SystemClock;
import android.util.Log;

import app.ads.feed.AdSourceListener;
import app.ads.feed.AdViewFactory;
import app.ads.feed.DislikeListener;
import app.ads.feed.FeedAdView;
import app.ads.feed.SelfBannerView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.NativeAd;
import com.sigmob.sdk.nova.logs.NovaLogger;
import com.xiaomi.push.service.K;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

/**
 * Deferred action picked by kind; target holds what the kind works on.
 * 3: scan the tracker list (List of String) on the logger's thread.
 * 7: answer the initialize call (MethodChannel.Result) once the SDK is ready.
 * 8: collapse a feed view after its close button (DislikeListener of a FeedAdView).
 * 9: first ad of a self-rendered banner (SelfBannerView), from the preload cache or a new request.
 * 10: collapse a self-rendered banner after its close button (DislikeListener of a SelfBannerView).
 */
public final class d implements Runnable {
    public final Object target;
    public final int kind;

    public d(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                NovaLogger.logList((List) target);
                return;
            case 7:
                ((MethodChannel.Result) target).success(true);
                return;
            case 8: {
                FeedAdView owner = (FeedAdView) ((DislikeListener) target).target;
                if (owner.disposed) return;
                owner.container.removeAllViews();
                owner.notifyHeight(0);
                return;
            }
            case 9: {
                SelfBannerView view = (SelfBannerView) target;
                if (view.disposed) return;
                // A preloaded ad is used once, so the next banner of the slot loads its own.
                Object cached = AdViewFactory.preloadCache.remove(view.slotId);
                if (cached instanceof NativeAd) {
                    Log.d("TakuSelfBanner", "self banner uses preloaded ad id=" + view.viewId);
                    view.nativeAd = (NativeAd) cached;
                    view.renderAd();
                    return;
                }
                long reqT = SystemClock.elapsedRealtime();
                view.loadStartTime = reqT;
                view.pending = true;
                final ATNative[] holder = new ATNative[1];
                holder[0] = new ATNative(view.activity, view.slotId, new K(view, holder, reqT));
                view.atNative = holder[0];
                HashMap<String, Object> localExtras = new HashMap<>();
                localExtras.put("key_width", view.width);
                localExtras.put("key_height", view.height);
                holder[0].setAdSourceStatusListener(new AdSourceListener("TakuSelfBanner", view.messenger, "selfBanner", view.slotId));
                holder[0].setLocalExtra(localExtras);
                Log.d("TakuSelfBanner", "self banner request id=" + view.viewId + " slot=" + view.slotId);
                holder[0].makeAdRequest();
                return;
            }
            case 10: {
                SelfBannerView owner = (SelfBannerView) ((DislikeListener) target).target;
                if (owner.disposed) return;
                owner.container.removeAllViews();
                owner.notifyHeight(0);
                return;
            }
            default:
        }
    }
}
