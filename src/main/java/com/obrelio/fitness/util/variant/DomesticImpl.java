/*
 * Supplies the domestic variant behind VariantBridge. At application start it initializes four
 * vendor push SDKs. During engine setup it wires the Taku ad channel and three ad platform views,
 * plus the Amap location method and event channels and the map view. It shows a Taku splash ad
 * behind a static flag and a timeout, and it registers four plugins. Destroy and permission-result
 * events go to the shared location plugin.
 */
package com.obrelio.fitness.util.variant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;
import com.obrelio.fitness.push.HuaweiHmsPushSupport;
import com.obrelio.fitness.push.OppoPushSupport;
import com.obrelio.fitness.push.VivoPushSupport;
import com.obrelio.fitness.push.XiaomiPushSupport;
import com.obrelio.fitness.util.plugins.amap.AmapLocationPlugin;
import com.obrelio.fitness.util.plugins.amap.AmapMapViewFactory;
import com.obrelio.fitness.util.plugins.vivologin.VivoAccountLoginPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.List;

import app.overlay.MethodHandler;
import app.overlay.PushTokenHandler;
import app.overlay.SmartIslandController;

import app.ads.feed.BannerViewFactory;
import app.ads.feed.TakuChannel;
import app.ads.feed.AdViewFactory;
import app.ads.feed.SplashTimeoutTask;
import app.ads.feed.SplashLoadTask;

import app.auth.OneClickLoginPlugin;

import common.PushLog;

import router.PluginRouter;

/**
 * 国内版实现：灵动岛、推送、Taku 广告、高德定位与地图、vivo 登录。
 */
public class DomesticImpl implements VariantImpl {

  /**
   * One controller per instance, returned on every island() call.
   */
  private final SmartIslandController islandOps = new SmartIslandController();

  /** 将高德定位通道的调用交给插件分发。 */
  public static void handleCall(
      MainActivity activity, MethodCall call, MethodChannel.Result result) {
    // Forwards unchanged to PluginRouter; ChannelCallRouter uses this for mode 0.
    PluginRouter.dispatch(activity, call, result);
  }

  @Override
  public IslandOps island() {
    return islandOps;
  }

  @Override
  public void onApplicationCreate(Application app) {
    // Each vendor push SDK is initialized in this fixed order on every application start.
    VivoPushSupport.init(app);
    XiaomiPushSupport.init(app);
    HuaweiHmsPushSupport.init(app);
    OppoPushSupport.init(app);
  }

  @Override
  public void onConfigureFlutterEngine(MainActivity activity, FlutterEngine flutterEngine) {
    // ── 广告 Banner 平台视图（Taku）──
    TakuChannel.messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
    // A weak reference lets the activity be collected even though the static field outlives it.
    TakuChannel.activityRef = new WeakReference<>(activity);
    Context appCtx = activity.getApplicationContext();

    // Uses the static TakuChannel.messenger assigned just above, so that assignment must come
    // first.
    MethodChannel bannerChannel =
        new MethodChannel(TakuChannel.messenger, "com.obrelio/taku");
    bannerChannel.setMethodCallHandler(new TakuChannel(bannerChannel, appCtx));

    // The feed and banner views use the same factory class and differ only in its final int
    // argument.
    flutterEngine
        .getPlatformViewsController()
        .getRegistry()
        .registerViewFactory(
            "com.obrelio.fitness/ad_feed_taku",
            new BannerViewFactory(activity, flutterEngine.getDartExecutor().getBinaryMessenger(), 1));

    flutterEngine
        .getPlatformViewsController()
        .getRegistry()
        .registerViewFactory(
            "com.obrelio.fitness/ad_banner_taku",
            new BannerViewFactory(activity, flutterEngine.getDartExecutor().getBinaryMessenger(), 0));

    flutterEngine
        .getPlatformViewsController()
        .getRegistry()
        .registerViewFactory(
            "com.obrelio.fitness/ad_self_banner_taku",
            new AdViewFactory(activity, flutterEngine.getDartExecutor().getBinaryMessenger()));

    // ── 高德定位 ──
    new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(), "com.obrelio.fitness/amap_location")
        .setMethodCallHandler(new ChannelCallRouter(activity, 0));
    // The stream handler is the same AmapLocationPlugin singleton that registerPlugins adds and
    // that receives destroy and permission callbacks.
    new EventChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(), "com.obrelio.fitness/amap_location/events")
        .setStreamHandler(AmapLocationPlugin.getInstance());

    // ── 高德 Flutter 平台地图视图 ──
    flutterEngine
        .getPlatformViewsController()
        .getRegistry()
        .registerViewFactory(
            "com.obrelio.fitness/amap_map_view",
            new AmapMapViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger()));
  }

  @Override
  public void onCreateSplash(MainActivity activity) {
    // The flag is static, so once set, later calls skip the splash, for example when the activity
    // is recreated.
    if (PushLog.splashShown) return;

    SharedPreferences prefs = activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    // Defaults are disabled and an empty slot, so no splash is shown until both preferences have
    // been written.
    boolean enabled = prefs.getBoolean("splash_enabled", false);
    String slotId = prefs.getString("splash_slot", "");
    Log.d("TakuSplash", "showIfNeeded enabled=" + enabled + " slot=" + slotId);
    if (!enabled || slotId == null || slotId.isEmpty()) return;

    // Set before loading starts, so a second call during loading does not add another container.
    PushLog.splashShown = true;
    Handler handler = new Handler(Looper.getMainLooper());
    // Full-screen container with the logo background that covers the Flutter content until
    // removed.
    FrameLayout splashContainer = new FrameLayout(activity);
    splashContainer.setBackgroundResource(R.drawable.logo_splash);
    activity.addContentView(
        splashContainer,
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // One-element arrays let the lambda and the timeout and load tasks share flags they can
    // change, since captured locals must be effectively final.
    final boolean[] adShown = {false};
    final boolean[] adReady = {false};
    final boolean[] timedOut = {false};
    // 只移除一次闪屏容器
    Runnable runAdOrDismiss =
        () -> {
          // Makes removal one-shot, since the timeout and the ad path may both call this runnable.
          if (adShown[0]) return;
          adShown[0] = true;
          ViewParent parent = splashContainer.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(splashContainer);
          }
        };

    // 超时兜底：8 秒内广告未展示则移除 splash，不阻塞 App 启动
    handler.postDelayed(new SplashTimeoutTask(adReady, runAdOrDismiss, 0), 8000);
    // 初始化广告 SDK 并加载闪屏
    TakuChannel.initSdk(
        activity,
        new SplashLoadTask(
            activity, adReady, adShown, slotId, splashContainer, handler, timedOut, runAdOrDismiss));
  }

  @Override
  public void registerPlugins(List<MethodHandler> plugins) {
    // Plugins are appended in this order to the list the caller passes in.
    plugins.add(new OneClickLoginPlugin());
    plugins.add(new VivoAccountLoginPlugin());
    plugins.add(new PushTokenHandler());
    plugins.add(AmapLocationPlugin.getInstance());
  }

  @Override
  public void onDestroy() {
    AmapLocationPlugin.getInstance().onDestroy();
  }

  @Override
  public boolean onRequestPermissionsResult(
      MainActivity activity, int requestCode, String[] permissions, int[] grantResults) {
    // The location plugin's answer is returned as whether this variant handled the permission
    // result.
    return AmapLocationPlugin.getInstance()
        .onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
