/*
 * Shows a native feed ad inside a Flutter platform view and tells the Dart side its height through
 * resize calls on a method channel. The constructor sizes and styles the container and, for valid
 * params, passes a FeedLoader for this view to TakuChannel.initSdk. renderAd waits for attachment,
 * takes the loaded NativeAd and draws it either with renderSelfAd's fixed layout, which reports
 * its own height, or as a template, after which watchLayout hooks the view tree and a delayed
 * resizeTask is posted. updateHeight measures template content via measureContent and reports a
 * height only when it changes.
 */
package app.ads.feed;

import tasks.LayoutRefreshTask;
import app.ads.AdRenderer;
import app.ads.FeedEventHandler;
import app.jalmetor.RoundedFrameLayout;
import app.jalmetor.JalmeTorLayouter;
import app.jalmetor.TextStyle;
import app.task.TaskRunnable;
import util.ChannelUtil;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

import java.util.IdentityHashMap;

public final class FeedAdView implements PlatformView {

    public final FrameLayout container;
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final MethodChannel channel;
    public final int viewId;

    /**
     * renderAd calls getNativeAd() on this without a null check, so it must be set before renderAd
     * runs.
     */
    public ATNative atNative;
    public String slotId;
    public NativeAd nativeAd;

    /**
     * Pixel size of the ad area: the template path lays out at width by height, renderSelfAd
     * replaces height with its computed root height, and updateHeight does nothing while height is
     * 0.
     */
    public int width, height;
    /**
     * disposed makes renderAd a no-op from then on; rendered blocks a repeat render but is cleared
     * on each failure path, so a later call can try again.
     */
    public boolean disposed;
    public boolean rendered;

    public TaskRunnable resizeTask;
    /**
     * Starts at -1, so the first valid measurement always differs and is reported; stableCount
     * counts repeats of the same height since the last change.
     */
    public int lastHeight = -1;
    public int stableCount = 0;

    /**
     * Keyed by identity, so each view gets layoutListener only once however often watchLayout
     * walks the tree, and dispose can remove it from every hooked view.
     */
    public final IdentityHashMap<View, Boolean> attachedViews = new IdentityHashMap<>();

    public final LayoutChangeListener layoutListener = new LayoutChangeListener(this);

    public final LayoutRefreshTask timeoutTask = new LayoutRefreshTask(this, 14);

    public FeedAdView(MainActivity activity, BinaryMessenger messenger,
                       int viewId, String slotId,
                       double widthDp, double heightDp, double radiusDp,
                       int bgColor, int borderColor) {
        this.activity = activity;
        this.messenger = messenger;
        this.viewId = viewId;
        this.channel = new MethodChannel(messenger, "com.obrelio/ad_feed");

        container = new FrameLayout(activity);

        // 背景 + 圆角 + 描边
        BannerViewFactory.applyBackground(container, bgColor, borderColor, radiusDp);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // dp to pixels, truncated: 320 dp at density 2.75 gives 880 px; a non-positive size falls
        // back to MATCH_PARENT.
        int w = widthDp > 0 ? (int) (widthDp * dm.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = heightDp > 0 ? (int) (heightDp * dm.density) : ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(new FrameLayout.LayoutParams(w, h));

        if (radiusDp > 0) {
            float r = (float) (radiusDp * dm.density);
            container.setClipToOutline(true);
            container.setOutlineProvider(new RoundRectOutline(r, 1));
        }

        // Checked after styling, so invalid params leave a sized, styled but empty container and
        // no ad request.
        if (slotId == null || slotId.isEmpty() || widthDp <= 0 || heightDp <= 0) {
            Log.w(TAG, "invalid creation params");
            return;
        }

        TakuChannel.initSdk(activity, new FeedLoader(this, slotId, widthDp, heightDp));
    }

    /**
     * Only the template path reaches watchLayout and the resize task; every early return and the
     * self-render path skip them.
     */
    public static void renderAd(FeedAdView fc) {
        if (fc.disposed || fc.rendered) return;
        ViewGroup container = fc.container;
        if (!container.isAttachedToWindow()) {
            container.addOnAttachStateChangeListener(new AttachStateListener(fc, 0));
            return;
        }

        fc.nativeAd = fc.atNative.getNativeAd();
        // No ad available: report height 0 so the Dart side collapses the slot.
        if (fc.nativeAd == null) {
            Log.w(TAG, "getNativeAd null");
            fc.notifyHeight(0);
            return;
        }
        fc.rendered = true;

        fc.nativeAd.setNativeEventListener(new FeedEventHandler(fc));
        fc.nativeAd.setDislikeCallbackListener(new DislikeListener(fc, 0));

        ATNativeAdView nativeAdView = new ATNativeAdView(fc.activity);

        try {
            // Self-render ads are laid out by renderSelfAd, which sets its own height and notifies
            // Dart, so this branch returns without measuring.
            if (!fc.nativeAd.isNativeExpress()) {
                Log.d(TAG, "feed ad is self-render, native rendering id=" + fc.viewId);
                if (!fc.renderSelfAd(nativeAdView)) {
                    Log.w(TAG, "self-render fail -> collapse");
                    container.removeAllViews();
                    fc.rendered = false;
                    fc.notifyHeight(0);
                    return;
                }
                nativeAdView.requestLayout();
                nativeAdView.forceLayout();
                container.requestLayout();
                return;
            }
            // 模板广告：renderAdContainer + prepare
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(fc.width, fc.height);
            container.removeAllViews();
            container.addView(nativeAdView, fp);
            fc.nativeAd.renderAdContainer(nativeAdView, null);
            fc.nativeAd.prepare(nativeAdView, null);
            nativeAdView.requestLayout();
            nativeAdView.forceLayout();
            container.requestLayout();
        } catch (Throwable t) {
            Log.w(TAG, "render template fail: " + t);
            container.removeAllViews();
            fc.rendered = false;
            fc.notifyHeight(0);
            return;
        }

        fc.watchLayout(container);
        int[] ticks = {0};
        fc.resizeTask = new TaskRunnable(fc, ticks, 27, false);
        // The first resize task runs 200 ms later with a fresh one-element tick counter; dispose
        // removes it if it is still queued.
        container.postDelayed(fc.resizeTask, 200);
    }

    private static final String TAG = "TakuFeedView";

    /**
     * 测量内容实际高度，高度变化时通知 Dart 侧。
     */
    public static void updateHeight(FeedAdView fc) {
        ViewGroup container = fc.container;
        int contentH = 0;
        // No measurement without a child or while height is 0; contentH then stays 0 and nothing
        // is sent.
        if (container.getChildCount() != 0 && fc.height > 0) {
            int[] maxBottom = {0};
            boolean[] invalid = {false};
            fc.measureContent(container.getChildAt(0), 0, maxBottom, invalid);
            if (!invalid[0]) {
                contentH = maxBottom[0];
                // Example at density 3 with width 1080 and height 900 px: a result is kept only if
                // it is at least 144 px (48 dp), below 898 px and at most 1728 px (1.6 times
                // width); anything else counts as 0.
                int minH = (int) (48 * fc.activity.getResources().getDisplayMetrics().density);
                int maxH = fc.width > 0 ? (int) (fc.width * 1.6f) : fc.height;
                if (contentH < minH || contentH >= fc.height - 2 || contentH > maxH) {
                    contentH = 0;
                }
            }
        }

        // Zero, whether rejected, invalid or unmeasured, is never sent from here, so a collapse
        // only comes from the render paths.
        if (contentH <= 0) return;
        if (contentH == fc.lastHeight) {
            fc.stableCount++;
            return;
        }
        fc.stableCount = 0;
        fc.lastHeight = contentH;

        // Pixels back to dp: 600 px at density 3 is sent as 200.0.
        float heightDp = contentH / fc.activity.getResources().getDisplayMetrics().density;
        Log.d(TAG, "feed resize id=" + fc.viewId + " height=" + heightDp + "dp");
        fc.notifyHeight(heightDp);
    }

    /**
     * Sends resize with the view id and the height in dp; any throwable from the channel is
     * swallowed, so callers on render and failure paths carry on.
     */
    public void notifyHeight(float heightDp) {
        try {
            java.util.HashMap<String, Object> args = new java.util.HashMap<>();
            args.put("id", viewId);
            args.put("heightDp", heightDp);
            channel.invokeMethod("resize", args);
        } catch (Throwable ignored) {}
    }

    public boolean renderSelfAd(ATNativeAdView nativeAdView) {
        ATAdInfo  adInfo = nativeAd.getAdInfo();
        int networkFirmId = adInfo != null ? adInfo.getNetworkFirmId() : -1;
        ATNativeMaterial material = nativeAd.getAdMaterial();
        // No material means nothing to lay out; returning false makes renderAd collapse the view.
        if (material == null) return false;

        int w = width;
        MainActivity act = activity;
        float density = act.getResources().getDisplayMetrics().density;

        JalmeTorLayouter layouter = new JalmeTorLayouter();
        // Styles stack top down from y: icon, title and source rows in the top band above y, then
        // the media box, the description and call-to-action row, and the elements row, with the
        // root style's height closing the stack.
        int y = ChannelUtil.dp(density, 52);  // topMargin
        layouter.widthConfig = ChannelUtil.createStyle("icon", ChannelUtil.dp(density, 12), ChannelUtil.dp(density, 8),
                ChannelUtil.dp(density, 36), ChannelUtil.dp(density, 36));
        // 标题与来源行右侧为 adLogo 和 dislike 预留的宽度
        int rightReserve = ChannelUtil.dp(density, 12) + ChannelUtil.dp(density, 40) + ChannelUtil.dp(density, 4) + ChannelUtil.dp(density, 24);
        // adLogo
        layouter.borderConfig = ChannelUtil.createStyle("adLogo",
                w  - ChannelUtil.dp(density, 24) - ChannelUtil.dp(density, 4) - ChannelUtil.dp(density, 40),
                ChannelUtil.dp(density, 10), ChannelUtil.dp(density, 40), ChannelUtil.dp(density, 14));
        // dislike
        layouter.radiusConfig = ChannelUtil.createStyle("dislike",
                w  - ChannelUtil.dp(density, 28), ChannelUtil.dp(density, 4), ChannelUtil.dp(density, 24), ChannelUtil.dp(density, 24));

        // title
        TextStyle title = ChannelUtil.createStyle("title",
                ChannelUtil.dp(density, 60),
                ChannelUtil.dp(density, 9), w - ChannelUtil.dp(density, 60) - rightReserve
                , ChannelUtil.dp(density, 22));
        title.textColor = "#FF333333"; title.textSize = ChannelUtil.sp(density, 14); layouter.heightConfig = title;
        // adFrom
        TextStyle adFrom = ChannelUtil.createStyle("adFrom",
                ChannelUtil.dp(density, 60),
                ChannelUtil.dp(density, 33), w - ChannelUtil.dp(density, 60) - rightReserve
                , ChannelUtil.dp(density, 15));
        adFrom.textColor = "#FF999999"; adFrom.textSize = ChannelUtil.sp(density, 10); layouter.extraConfig = adFrom;
        // media
        int imgH = (int) (w * 0.52f);
        // Media is full width and (int)(w * 0.52) tall, e.g. 520 for w = 1000; y then moves to its
        // bottom edge.
        layouter.topConfig = ChannelUtil.createStyle("media", 0, y, w, imgH);
        y += imgH;
        // desc
        TextStyle desc = ChannelUtil.createStyle("desc", ChannelUtil.dp(density, 12), y + ChannelUtil.dp(density, 15),
                w - ChannelUtil.dp(density, 12) - ChannelUtil.dp(density, 112), ChannelUtil.dp(density, 18));
        desc.textColor = "#FF666666"; desc.textSize = ChannelUtil.sp(density, 12); layouter.colorConfig = desc;
        // cta
        TextStyle cta = ChannelUtil.createStyle("cta", w  - ChannelUtil.dp(density, 112), y + ChannelUtil.dp(density, 8),
                ChannelUtil.dp(density, 100), ChannelUtil.dp(density, 32));
        cta.textColor = "#FFFFFFFF"; cta.textSize = ChannelUtil.sp(density, 13); cta.color = "#FF2E6FEC"; cta.radius = ChannelUtil.dp(density, 16);
        layouter.shadowConfig = cta;
        // elements
        y += ChannelUtil.dp(density, 48);
        TextStyle tag = ChannelUtil.createStyle("elements", ChannelUtil.dp(density, 12), y, w - ChannelUtil.dp(density, 24), ChannelUtil.dp(density, 18));
        tag.textColor = "#FF999999"; tag.textSize = ChannelUtil.sp(density, 10); layouter.tagConfig = tag;
        // root
        int totalH = y + ChannelUtil.dp(density, 18);
        // Root height is dp(52) + (int)(w * 0.52) + dp(48) + dp(18), so it grows with width: w =
        // 1000 adds 520 for the media.
        TextStyle root = ChannelUtil.createStyle("root", 0, 0, w, totalH);
        root.color = "#FFFFFFFF"; layouter.leftConfig = root;

        // 构造容器 + 填充素材
        ATNativePrepareExInfo prepareInfo = new ATNativePrepareExInfo();
        AdRenderer renderer = new AdRenderer(act, networkFirmId);
        RoundedFrameLayout frame = renderer.bindNativeAd(material, prepareInfo, layouter);

        // 容器高度取 root 样式的高度
        int rootHeight = layouter.leftConfig != null ? layouter.leftConfig.height : this.height;
        // Height is read back from leftConfig after bindNativeAd, falling back to this.height when
        // it is null.
        android.widget.FrameLayout.LayoutParams fp = new android.widget.FrameLayout.LayoutParams(this.width,
                rootHeight);
        container.removeAllViews();
        container.addView(nativeAdView, fp);
        nativeAd.renderAdContainer(nativeAdView, frame);
        nativeAd.prepare(nativeAdView, prepareInfo);

        // 记录新高度并通知 Dart
        float dens = act.getResources().getDisplayMetrics().density;
        // Stored so that later updateHeight bounds use the root height rather than the creation
        // height.
        this.height = rootHeight;
        notifyHeight(rootHeight / dens);
        return true;
    }

    /** 递归求内容真实底边；占满容器的 WebView 视为无效 */
    public void measureContent(View currentView, int offset, int[] maxBottom, boolean[] invalid) {
        // Once a full-size WebView is found, the rest of the walk is abandoned and updateHeight
        // ignores the result.
        if (invalid[0]) return;
        if (currentView.getVisibility() != View.VISIBLE || currentView.getHeight() <= 1) return;

        // A view within 2 px of the container height counts as filling it; its own bottom is not
        // recorded, but its children still are.
        boolean isImage = height > 0 && currentView.getHeight() >= height - 2;

        if (currentView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) currentView;
            if (vg.getChildCount() > 0) {
                if (!isImage) {
                    maxBottom[0] = Math.max(maxBottom[0], currentView.getHeight() + offset);
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE && child.getHeight() > 1) {
                        // offset accumulates each ancestor's top, so a child at top 40 inside a
                        // group at offset 100 reports 140 plus its own height.
                        measureContent(child, child.getTop() + offset, maxBottom, invalid);
                    }
                }
                return;
            }
        }
        // Only a leaf reaches this check: a WebView that has children was already handled as a
        // group above.
        if (isImage && currentView instanceof WebView) {
            invalid[0] = true;
            return;
        }
        if (!isImage) {
            maxBottom[0] = Math.max(maxBottom[0], currentView.getHeight() + offset);
        }
    }

    public void watchLayout(View view) {
        if (view == null) return;
        if (!attachedViews.containsKey(view)) {
            attachedViews.put(view, true);
            view.addOnLayoutChangeListener(layoutListener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) watchLayout(vg.getChildAt(i));
        }
    }

    @Override
    public View getView() { return container; }

    @Override
    public void dispose() {
        // Set first, so renderAd returns at its guard from now on.
        disposed = true;
        if (resizeTask != null) {
            container.removeCallbacks(resizeTask);
            resizeTask = null;
        }
        container.removeCallbacks(timeoutTask);
        for (View v : attachedViews.keySet()) v.removeOnLayoutChangeListener(layoutListener);
        attachedViews.clear();
        if (nativeAd != null) {
            try { nativeAd.destory(); } catch (Throwable ignored) {}
            nativeAd = null;
        }
        container.removeAllViews();
    }
}
