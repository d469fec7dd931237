/*
 * Shows a native ad in a Flutter platform view using the fixed layout from
 * ChannelUtil.buildLayouter, and reports its height to Dart as resize calls. The constructor sizes
 * and styles the container, registers this instance in AdViewFactory.activeBanners under its slot
 * id and calls TakuChannel.initSdk; renderAd later waits for window attachment, binds the ad's
 * material through AdRenderer and reports the container height, or 0 to collapse. dispose
 * unregisters only this instance and destroys the ad.
 */
package app.ads.feed;

import app.ads.NativeAdHandler;
import app.ads.AdRenderer;

import util.ChannelUtil;

import app.jalmetor.RoundedFrameLayout;
import app.jalmetor.JalmeTorLayouter;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public final class SelfBannerView implements PlatformView {

    public final FrameLayout container;
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final int viewId;
    public final String slotId;
    /**
     * Pixel sizes fixed at construction; renderAd lays out and reports exactly this height.
     */
    public final int width, height;

    public ATNative atNative;
    public NativeAd nativeAd;
    public boolean disposed;
    /**
     * Volatile, so writes made on another thread are seen without locking.
     */
    public volatile boolean pending;
    public volatile long loadStartTime;

    public SelfBannerView(MainActivity activity, BinaryMessenger messenger,
                          int viewId, String slotId,
                          double widthDp, double heightDp, double radiusDp,
                          int bgColor, int borderColor) {
        this.activity = activity;
        this.messenger = messenger;
        this.viewId = viewId;
        this.slotId = slotId;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        width = widthDp > 0 ? (int) (widthDp * dm.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        // Height has no MATCH_PARENT fallback: 80 dp at density 2.75 gives 220 px, and 0 dp gives
        // a 0 px container.
        height = (int) (heightDp * dm.density);

        container = new FrameLayout(activity);
        BannerViewFactory.applyBackground(container, bgColor, borderColor, radiusDp);
        container.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        if (radiusDp > 0) {
            float r = (float) (radiusDp * dm.density);
            container.setClipToOutline(true);
            container.setOutlineProvider(new RoundRectOutline(r, 2));
        }

        // Only slot and width are checked, so a 0 height still goes on to registration and SDK
        // init.
        if (slotId == null || slotId.isEmpty() || widthDp <= 0) {
            Log.w("TakuSelfBanner", "invalid creation params");
            return;
        }

        // put replaces any earlier banner under the same slot id; dispose removes by key and
        // value, so an older view's dispose leaves a newer entry in place.
        AdViewFactory.activeBanners.put(slotId, this);
        TakuChannel.initSdk(activity, new io.flutter.plugin.platform.d(this, 9));
    }

    public void renderAd() {
        if (disposed) return;
        if (!container.isAttachedToWindow()) {
            container.addOnAttachStateChangeListener(new AttachStateListener(this, 1));
            return;
        }
        // An ad already held is reused; otherwise atNative must be set, as it is dereferenced
        // here.
        if (nativeAd == null) nativeAd = atNative.getNativeAd();

        ATNativeMaterial material = nativeAd != null ? nativeAd.getAdMaterial() : null;
        // 只有能拿到素材的广告才走自渲染，否则坍缩
        if (nativeAd == null || material == null) {
            Log.w("TakuSelfBanner", "self banner no material (template-only fill?), collapse id=" + viewId);
            notifyHeight(0);
            return;
        }

        nativeAd.setNativeEventListener(new NativeAdHandler(this, 5));
        nativeAd.setDislikeCallbackListener(new DislikeListener(this, 1));

        // Layout, binding and SDK calls all sit in one try, so any throwable empties the container
        // and reports height 0.
        try {
            ATAdInfo adInfo = nativeAd.getAdInfo();
            int networkFirmId = adInfo != null ? adInfo.getNetworkFirmId() : -1;
            int w = width;
            int h = height;
            // The layouter is built from the pixel width only; the ad view is still sized w by h
            // below.
            JalmeTorLayouter layouter = ChannelUtil.buildLayouter(activity, w);
            ATNativePrepareExInfo prepareInfo = new ATNativePrepareExInfo();
            AdRenderer renderer = new AdRenderer(activity, networkFirmId);
            RoundedFrameLayout frame = renderer.bindNativeAd(material, prepareInfo, layouter);
            ATNativeAdView nativeAdView = new ATNativeAdView(activity);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(w, h);
            container.removeAllViews();
            container.addView(nativeAdView, fp);
            nativeAd.renderAdContainer(nativeAdView, frame);
            nativeAd.prepare(nativeAdView, prepareInfo);
            nativeAdView.requestLayout();
            nativeAdView.forceLayout();
            container.requestLayout();
            float dens = activity.getResources().getDisplayMetrics().density;
            // Reports the creation height back in dp: 220 px at density 2.75 is 80.0, while a
            // truncated 160 px at density 2.625 reports about 60.95.
            notifyHeight(h / dens);
            Log.d("TakuSelfBanner", "self banner rendered id=" + viewId);
        } catch (Throwable t) {
            Log.w("TakuSelfBanner", "self banner render fail: " + t);
            // 渲染失败，高度坍缩为 0
            container.removeAllViews();
            notifyHeight(0);
        }
    }

    /** 向 Dart 通知实际高度 */
    public void notifyHeight(float heightDp) {
        try {
            Log.d("TakuSelfBanner", "notify height id=" + viewId + " h=" + heightDp);
            java.util.HashMap<String, Object> args = new java.util.HashMap<>();
            args.put("id", viewId);
            args.put("heightDp", heightDp);
            // A new channel object is created on each call; failures are logged, not thrown.
            new MethodChannel(messenger, "com.obrelio/ad_feed").invokeMethod("resize", args);
        } catch (Throwable t) {
            Log.w("TakuSelfBanner", "notify height fail: " + t);
        }
    }

    @Override
    public View getView() { return container; }

    @Override
    public void dispose() {
        // Makes later renderAd calls return at once.
        disposed = true;
        // 仅移除自己，不影响同 slotId 的其它 SelfBannerView
        AdViewFactory.activeBanners.remove(slotId, this);
        if (nativeAd != null) {
            try { nativeAd.destory(); } catch (Throwable ignored) {}
            nativeAd = null;
        }
        container.removeAllViews();
    }
}
