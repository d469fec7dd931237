/*
 * Handles Flutter method calls for the ad SDK and pushes ad events back to Dart. onMethodCall
 * dispatches by method name to SDK setup, interstitial load and show, rewarded video show,
 * app-visibility and settings helpers, self-rendered banner preload and refresh, and splash config
 * storage. Interstitial and rewarded instances are cached per slot id in static maps and reused
 * across calls. Static fields hold the messenger, the activity reference, the current placements,
 * the pending flags and the request sequence, and the static event senders read them. The show
 * paths need the activity reference to be set beforehand.
 */
package app.ads.feed;

import app.ads.RewardVideoListener;
import listeners.StatsLogger;
import logging.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.camera.camera2.impl.f;
import androidx.camera.core.processing.h;
import androidx.media3.exoplayer.drm.j;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.xiaomi.push.service.K;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.d;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 广告 SDK 方法通道：初始化、交互全屏、激励视频、自渲染 Banner 与开屏配置。
 */
public final class TakuChannel implements MethodChannel.MethodCallHandler {

    private static final String TAG = "TakuChannel";

    public final Context context;

    public final MethodChannel channel;

    // 交互全屏缓存: slotId -> ATInterstitial
    public static final HashMap interstitials = new HashMap();

    // Flutter 通道所用 messenger 与当前 Activity
    public static volatile BinaryMessenger messenger;
    /**
     * Held weakly so this static field does not keep an activity alive. Readers check the referent
     * for null before they use it.
     */
    public static volatile WeakReference activityRef;

    public TakuChannel(MethodChannel channel, Context context) {
        this.channel = channel;
        this.context = context;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method + " args=" + call.arguments);

        switch (call.method) {

            case "initialize": {
                // Only an explicit true enables the debug branch; a missing or null argument
                // counts as false.
                boolean debug = Boolean.TRUE.equals(call.<Boolean>argument("debug"));
                if (debug) {
                    android.util.Log.d(TAG, "debug mode requested (test-mode tools not wired yet)");
                }
                // initSdk runs the callback given here synchronously, both on the first start and
                // when the SDK is already initialized.
                initSdk(context, new d(result, 7));
                return;
            }

            case "loadInterstitial": {
                String slotId = call.argument("slotId");
                // Returns false only for a null or empty slot id. Otherwise it returns true,
                // whether the ad was already ready or a load was just started.
                result.success(preloadInterstitial(context, slotId));
                return;
            }

            case "showInterstitial": {
                String slotId = call.argument("slotId");
                String placement = call.argument("placement");

                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                // Without a live activity, Dart receives showFailed followed by closed, and the
                // method still succeeds with null. The failure is reported only through these
                // events.
                if (activity == null || activity.isFinishing()) {
                    Log.w(TAG, "interstitial show: no activity");
                    sendCallEvent(call, "showFailed");
                    sendCallEvent(call, "closed");
                    result.success(null);
                    return;
                }
                // Stored statically so sendEvent can tag later interstitial events with this
                // placement; a later show overwrites it.
                this.placement = placement;

                ATInterstitial ad = (ATInterstitial) interstitials.get(slotId);
                // A cached instance that is not ready takes the load path below, the same as a
                // missing one.
                boolean ready = ad != null && (boolean) ad.isAdReady();
                if (ready) {
                    ad.show(activity);
                } else {
                    LogUtil.logConcat("interstitial not ready, load-then-show: ", slotId, TAG);
                    // Records that a show was requested before an ad was available. The load
                    // reuses the cached instance or creates one under the application context.
                    interstitialLoadPending = true;
                    preloadInterstitial(activity.getApplicationContext(), slotId);
                }
                // The result acknowledges the request without waiting for the ad to display.
                result.success(null);
                return;
            }

            case "isRewardedReady":
            case "loadRewarded":
                // Both methods report false unconditionally; showRewarded loads on demand instead.
                result.success(false);
                return;

            case "showRewarded": {
                String slotId = call.argument("slotId");
                String placement = call.argument("placement");
                String userId = call.argument("userId");
                String extraData = call.argument("extraData");

                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;

                // An empty or missing slot id is rejected here, like a missing activity, with the
                // same showFailed and closed pair.
                if (activity == null || activity.isFinishing() || slotId == null || slotId.isEmpty()) {
                    Log.w(TAG, "rewarded show: no activity or slot");
                    sendCallEvent(call, "showFailed");
                    sendCallEvent(call, "closed");
                    result.success(null);
                    return;
                }

                // Each show gets a fresh sequence number; for example, the third call gets 3. The
                // listener and the delayed task both receive it, so each holds the number of the
                // request it was made for.
                int seq = ++rewardRequestSeq;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Single-element arrays act as mutable flags shared by the listener and the
                // delayed task created for this request.
                boolean[] closed = {false};
                boolean[] playedOnce = {false};
                h failResult = new h(6);

                // Overwritten on each show, so sendRewardEvent labels events with the most recent
                // placement.
                rewardPlacement = placement;

                // One instance per slotId is reused. It is built with the application context so
                // the cached ad can outlive any activity.
                ATRewardVideoAd ad = (ATRewardVideoAd) rewardVideos.get(slotId);
                if (ad == null) {
                    ad = new ATRewardVideoAd(activity.getApplicationContext(), slotId);
                    rewardVideos.put(slotId, ad);
                }
                // A new extras map is built for each call, and it holds only a non-empty user id
                // and custom data.
                HashMap<String, Object> localExtra = new HashMap<>();
                if (userId != null && !userId.isEmpty()) {
                    localExtra.put("user_id", userId);
                }
                if (extraData != null && !extraData.isEmpty()) {
                    localExtra.put("user_custom_data", extraData);
                }
                ad.setLocalExtra(localExtra);
                // The listener is replaced on every call, so callbacks on this shared instance go
                // to the listener of the latest show.
                ad.setAdListener(new RewardVideoListener(slotId, mainHandler, seq, closed, playedOnce, failResult));

                if (ad.isAdReady()) {
                    rewardLoadPending = false;
                    ad.show(activity);
                    // When the ad is shown at once, a delayed task runs 8 seconds later with this
                    // request's sequence and flags.
                    mainHandler.postDelayed(new j(seq, closed, playedOnce, slotId, failResult), 8000);
                } else {
                    rewardLoadPending = true;
                    ad.load();
                    // When a load is needed, the delayed task runs 15 seconds later instead, and
                    // it is not given the closed flag.
                    mainHandler.postDelayed(new f(seq, playedOnce, slotId, failResult), 15000);
                }
                result.success(null);
                return;
            }

            case "checkInstalledAppsVisible": {
                try {
                    int installedCount = context.getPackageManager().getInstalledPackages(0).size();
                    // Fifty or more listed packages counts as full visibility, with no further
                    // probing.
                    if (installedCount >= 50) { result.success(Boolean.TRUE); return; }
                    // Below that count, a fixed list of ten package names is probed one by one.
                    // Each lookup that throws counts as absent.
                    String[] probe = {
                        "com.tencent.mm", "com.taobao.taobao", "com.tencent.mobileqq",
                        "com.ss.android.ugc.aweme", "com.eg.android.AlipayGphone",
                        "com.jingdong.app.mall", "com.baidu.searchbox", "com.sina.weibo",
                        "com.xunmeng.pinduoduo", "com.smile.gifmaker",
                    };
                    int found = 0;
                    for (String pkg : probe) {
                        try { context.getPackageManager().getPackageInfo(pkg, 0); found++; }
                        catch (Throwable ignored) {}
                    }
                    // Two hits are enough. For example, 49 listed packages with 2 probed names
                    // found gives true, and 1 found gives false.
                    result.success(found >= 2);
                } catch (Throwable e) {
                    Log.w(TAG, "installed apps visibility probe fail", e);
                    // Any failure of the probe as a whole reports true, not false.
                    result.success(true);
                }
                return;
            }

            case "openAppPermissionSettings": {
                try {
                    android.content.Intent i = new android.content.Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            android.net.Uri.fromParts("package", context.getPackageName(), null));
                    // NEW_TASK is required because the stored context may not be an activity.
                    i.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (Throwable e) {
                    Log.w(TAG, "open app settings fail", e);
                }
                // Reports true even if starting the settings screen failed.
                result.success(Boolean.TRUE);
                return;
            }

            case "selfBannerPreload": {
                String slotId = call.argument("slotId");
                Number wN = call.argument("widthDp");
                Number hN = call.argument("heightDp");
                Activity act = activityRef != null ? (Activity) activityRef.get() : null;
                // A missing activity or slot id answers false without touching the SDK.
                if (act == null || slotId == null) { result.success(Boolean.FALSE); return; }
                final float density = act.getResources().getDisplayMetrics().density;
                // dp sizes become pixels by truncation. For example, 360dp at density 2.625 gives
                // 945, while 0.2dp at density 2 gives 0, which the next check rejects.
                int w = wN != null ? (int) (wN.doubleValue() * density) : 0;
                int h = hN != null ? (int) (hN.doubleValue() * density) : 0;
                if (w <= 0 || h <= 0) { result.success(Boolean.FALSE); return; }
                // Preload waits on initSdk; true means the preload was started, not that an ad
                // loaded.
                initSdk(act, new BannerPreloadTask(slotId, messenger, act, w, h));
                result.success(Boolean.TRUE);
                return;
            }

            case "selfBannerRefresh": {
                String slotId = call.argument("slotId");
                // Only a banner currently registered under this slot id can be refreshed.
                SelfBannerView view = slotId != null ? (SelfBannerView) AdViewFactory.activeBanners.get(slotId) : null;
                // A refresh needs a live view that already holds an ad and has no request open.
                if (view != null && !view.disposed && !view.pending && view.nativeAd != null) {
                    long now = SystemClock.elapsedRealtime();
                    // Allows at most one request per 10 seconds per view. With loadStartTime 5000,
                    // now 12000 is skipped and now 15000 proceeds; a zero loadStartTime never
                    // throttles.
                    if (view.loadStartTime > 0 && now - view.loadStartTime < 10000) {
                        Log.d("TakuSelfBanner", "refresh throttled id=" + view.viewId);
                    } else {
                        view.loadStartTime = now;
                        // Set before the request, so a second refresh call fails the check above
                        // while this one is open.
                        view.pending = true;
                        long reqT = SystemClock.elapsedRealtime();
                        Log.d("TakuSelfBanner", "refresh request id=" + view.viewId + " slot=" + view.slotId);
                        // The one-element array lets the listener be built before the ATNative
                        // exists; the slot is filled by the constructor result on this line.
                        final ATNative[] holder = new ATNative[1];
                        holder[0] = new ATNative(view.activity, view.slotId, new K(view, holder, reqT));
                        HashMap<String, Object> localExtras = new HashMap<>();
                        // Reuses the view's stored pixel size instead of converting dp again.
                        localExtras.put("key_width", view.width);
                        localExtras.put("key_height", view.height);
                        holder[0].setAdSourceStatusListener(new AdSourceListener("TakuSelfBanner", view.messenger, "selfBanner", view.slotId));
                        holder[0].setLocalExtra(localExtras);
                        holder[0].makeAdRequest();
                    }
                }
                // Answers true whether or not a refresh was actually issued.
                result.success(Boolean.TRUE);
                return;
            }

            case "setSplashConfig": {
                // 开屏开关与广告位存入 SharedPreferences
                Boolean enabled = call.argument("enabled");
                String slotId = call.argument("slotId");
                Log.d(TAG, "setSplashConfig enabled=" + Boolean.TRUE.equals(enabled) + " slot=" + slotId);
                // A null slot id is stored as an empty string and a missing enabled flag as false.
                // apply writes to disk asynchronously.
                context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("splash_enabled", Boolean.TRUE.equals(enabled))
                        .putString("splash_slot", slotId != null ? slotId : "")
                        .apply();
                result.success(null);
                return;
            }

            default:
                result.notImplemented();
                break;
        }
    }

    // ==================== SDK 初始化 ====================

    public static volatile boolean sdkInitialized = false;

    /**
     * Starts the SDK once per process and runs onReady synchronously on the calling thread, on the
     * first start and on repeated calls alike. Initialization uses the application context rather
     * than the context passed in.
     */
    public static void initSdk(Context ctx, Runnable onReady) {
        if (sdkInitialized) {
            android.util.Log.d(TAG, "initSdk already inited");
            onReady.run();
            return;
        }
        Context app = ctx.getApplicationContext();
        ATSDK.init(app, "YOUR_TAKU_APP_ID",
                "YOUR_TAKU_APP_KEY");
        ATSDK.start();
        sdkInitialized = true;
        android.util.Log.d(TAG, "ATSDK init done");
        onReady.run();
    }

    // ==================== 交互全屏 ====================

    public static boolean preloadInterstitial(Context context, String slotId) {
        // Null or empty slot ids are rejected before the cache is touched.
        if (slotId == null || slotId.isEmpty()) return false;
        ATInterstitial ad = (ATInterstitial) interstitials.get(slotId);
        // A cached ad that is already ready returns true with no reload and no new listener.
        if (ad != null && (boolean) ad.isAdReady()) return true;
        if (ad == null) {
            ad = new ATInterstitial(context.getApplicationContext(), slotId);
            interstitials.put(slotId, ad);
        }
        // A new stats listener is attached before each load, replacing the previous one on the
        // reused instance.
        ad.setAdListener(new StatsLogger(slotId));
        ad.load();
        return true;
    }

    // ==================== 激励视频 ====================
    // 每个 slotId 复用同一个 ATRewardVideoAd 实例

    public static final HashMap rewardVideos = new HashMap();
    public static volatile String rewardPlacement;
    public static volatile boolean rewardLoadPending = false;
    public static volatile int rewardRequestSeq = 0;

    /**
     * 推激励视频事件给 Flutter：onAdEvent { placement, event, transId(若有 showId) }。
     */
    public static void sendRewardEvent(String event, ATAdInfo info) {
        try {
            // transId is added only when the info carries a non-empty show id. A new MethodChannel
            // is built on the static messenger for each event, and any Throwable is swallowed so
            // the caller never sees a failure.
            HashMap map = new HashMap();
            map.put("placement", rewardPlacement);
            map.put("event", event);
            if (info != null && info.getShowId() != null && !info.getShowId().isEmpty()) {
                map.put("transId", info.getShowId());
            }
            new MethodChannel(messenger, "com.obrelio/taku").invokeMethod("onAdEvent", map);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike the static senders, this uses the handler's own channel and takes the placement from
     * the call's arguments. Exceptions are not caught here.
     */
    public final void sendCallEvent(MethodCall call, String event) {
        HashMap map = new HashMap();
        map.put("placement", call.argument("placement"));
        map.put("event", event);
        channel.invokeMethod("onAdEvent", map);
    }

    // ==================== 交互全屏事件回传 ====================
    // 当前交互全屏请求所属的 placement

    public static volatile String placement;

    /**
     * 推交互全屏事件给 Flutter：onAdEvent { placement, event }，经静态 messenger 取通道。
     */
    public static void sendEvent(String event) {
        try {
            HashMap map = new HashMap();
            map.put("placement", placement);
            map.put("event", event);
            new MethodChannel(messenger, "com.obrelio/taku").invokeMethod("onAdEvent", map);
        } catch (Throwable ignored) {
            // messenger 不可用(未就绪/已销毁)静默跳过
        }
    }

    /**
     * Set by showInterstitial when it had to start a load instead of showing a ready ad.
     */
    public static volatile boolean interstitialLoadPending = false;

}
