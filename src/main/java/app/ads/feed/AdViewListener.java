/*
 * Serves two roles, chosen by the constructor. Banner callbacks cast owner to BannerPlatformView,
 * while native preload callbacks cast it to an ATNative[] holder; the casts are unchecked, so a
 * listener must only be registered for the role its constructor set up. Banner callbacks skip work
 * once the view is destroyed or has no banner, force a relayout, report show or loadFail, and on
 * show or auto refresh post a DelayedRunnable to the container 200ms later. Preload callbacks read
 * the ad from holder[0], put it into AdViewFactory.preloadCache under the slot id, and report
 * preloaded or loadFail.
 */
package app.ads.feed;

import app.receiver.DelayedRunnable;

import reporting.AdEventReporter;

import android.os.SystemClock;
import android.util.Log;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 横幅广告与信息流预加载共用的回调监听器。
 *
 * 横幅（ATBannerListener）：owner 为 [BannerPlatformView]；
 * 预加载（ATNativeNetworkListener）：owner 为持有 ATNative 的数组，加载成功后缓存 NativeAd。
 */
public final class AdViewListener implements ATBannerListener, ATNativeNetworkListener {

    /**
     * Either a BannerPlatformView or an ATNative[], depending on which constructor ran.
     */
    public final Object owner;
    public final String slotId;
    /**
     * Compared against SystemClock.elapsedRealtime(), so it must come from the same clock. For
     * example, a start of 1000 and a load at 1350 logs 350ms.
     */
    public final long startTime;

    // 事件上报用
    public final BinaryMessenger messenger;


    /** 横幅：需要 BannerPlatformView 改自己的 view 状态。 */
    public AdViewListener(BannerPlatformView owner, long startTime, BinaryMessenger messenger, String slotId) {
        this.owner = owner;
        this.startTime = startTime;
        this.messenger = messenger;
        this.slotId = slotId;
    }

    /** 预加载：需要 owner（持有 ATNative[]）+ slotId + startTime + messenger。 */
    public AdViewListener(ATNative[] owner, String slotId, long startTime, BinaryMessenger messenger) {
        this.owner = owner;
        this.slotId = slotId;
        this.startTime = startTime;
        this.messenger = messenger;
    }

    // ────────── 横幅（ATBannerListener）──────────

    /**
     * 广告加载成功。强制横幅与容器重新布局。
     */
    @Override
    public void onBannerLoaded() {
        BannerPlatformView platformView = ((BannerPlatformView) owner);
        // Callbacks can arrive after dispose(), which sets destroyed and nulls bannerView. This
        // guard keeps them from touching a torn-down view.
        if (!platformView.destroyed && platformView.bannerView != null) {
            Log.d("TakuBannerView",
                    "banner loaded in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            platformView.bannerView.requestLayout();
            // forceLayout marks the banner dirty so its next layout pass remeasures. The
            // container's requestLayout then lets the parent pick up the banner's new size.
            platformView.bannerView.forceLayout();
            platformView.container.requestLayout();
        }
    }

    /**
     * 广告展示。上报 show 并重新布局。
     */
    @Override
    public void onBannerShow(ATAdInfo info) {
        BannerPlatformView platformView = ((BannerPlatformView) owner);
        if (!platformView.destroyed && platformView.bannerView != null) {
            platformView.shown = true;
            AdEventReporter.report(messenger, "banner", slotId, "show", info, null);
            Log.d("TakuBannerView", "banner show adn=" + (info != null ? info.getNetworkName() : "?")
                    + " ecpm=" + (info != null ? info.getEcpm() : "?"));
            platformView.bannerView.requestLayout();
            platformView.bannerView.forceLayout();
            platformView.container.requestLayout();

            // 200ms 后再执行一次延迟任务
            int[] runnableOrder = new int[]{-1};
            int[] state = new int[]{0};
            DelayedRunnable wrapped = new DelayedRunnable(platformView, runnableOrder, state);
            platformView.container.postDelayed(wrapped, 200);
        }
    }

    /**
     * 广告点击，无需处理。
     */
    @Override
    public void onBannerClicked(ATAdInfo info) {
    }

    @Override
    public void onBannerClose(ATAdInfo info) {
    }

    /**
     * 自动刷新成功：200ms 后执行一次延迟任务。
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo info) {
        // Posts the same 200ms delayed task as onBannerShow but reports no event and does not
        // check the destroyed flag.
        BannerPlatformView platformView = ((BannerPlatformView) owner);
        int[] runnableOrder = new int[]{-1};
        int[] state = new int[]{0};
        DelayedRunnable wrapped = new DelayedRunnable(platformView, runnableOrder, state);
        platformView.container.postDelayed(wrapped, 200);
    }

    @Override
    public void onBannerAutoRefreshFail(AdError error) {
    }

    /**
     * 广告加载失败。上报失败，并通知 Flutter 侧把容器高度设为 0。
     */
    @Override
    public void onBannerFailed(AdError error) {
        Log.w("TakuBannerView", "banner fail in "
                + (SystemClock.elapsedRealtime() - startTime) + "ms: "
                + (error != null ? error.getFullErrorInfo() : "null"));
        // A failure carries no ad info, so info is null and only the error is reported.
        AdEventReporter.report(messenger, "banner", slotId, "loadFail", null, error);
        BannerPlatformView platformView = ((BannerPlatformView) owner);
        // Asks Flutter to collapse this view to height 0 via the resize method, keyed by the view
        // id. Any throwable is swallowed so it cannot escape into the SDK callback.
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("id", platformView.viewId);
            args.put("heightDp", 0.0F);
            new MethodChannel(platformView.messenger, "com.obrelio/ad_feed")
                    .invokeMethod("resize", args);
        } catch (Throwable ignored) {
        }
    }


    // ────────── 信息流预加载（ATNativeNetworkListener）──────────
    /**
     * 预加载的广告加载成功。
     */
    @Override
    public void onNativeAdLoaded() {
        ATNative[] holder = ((ATNative[]) owner);
        // holder[0] must already hold the ATNative that started this load. Otherwise this line
        // fails.
        NativeAd nativeAd = holder[0].getNativeAd();
        String slotId = this.slotId;
        long loadMs = SystemClock.elapsedRealtime() - startTime;
        Log.d("TakuSelfBanner",
                "preload loaded slot=" + slotId + " in " + loadMs + "ms");
        // An ad with no material is treated as a failure. It is reported as loadFail with a null
        // error, unlike an SDK failure, which carries one.
        if (nativeAd == null || nativeAd.getAdMaterial() == null) {
            // 没有广告或素材为空时不缓存
            AdEventReporter.report(messenger, "selfBanner", this.slotId, "loadFail", null, null);
            return;
        }
        // The ad is cached before "preloaded" is reported, so it is already in the cache when
        // Flutter hears the event.
        AdViewFactory.preloadCache.put(slotId, nativeAd);
        AdEventReporter.report(messenger, "selfBanner", this.slotId, "preloaded", null, null);
    }

    /**
     * 预加载的广告加载失败。
     */
    @Override
    public void onNativeAdLoadFail(AdError error) {
        Log.w("TakuSelfBanner", "preload fail slot="
                + slotId + " "
                + (error != null ? error.getFullErrorInfo() : "null"));
        AdEventReporter.report(messenger, "selfBanner", slotId, "loadFail", null, error);
    }
}
