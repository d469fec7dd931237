/*
 * Hosts the Flutter UI and connects native features to it: system-bar styling, two method
 * channels, a platform view factory and a static list of native handlers. configureFlutterEngine
 * keeps the engine in a static field, sends calls on the general and payment channels to
 * ChannelCallRouter instances tagged 1 and 2, and then lets VariantBridge add its own
 * registrations. onCreate styles the bars, rebuilds registry.PluginRegistry.plugins and hands the
 * filled list to VariantBridge. onResume styles the bars again and posts a runnable to the
 * training overlay's handler. Destroy and permission callbacks go to VariantBridge, which can
 * consume permission results.
 */
package com.obrelio.fitness;

import display.CutoutHelper;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.e;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.obrelio.fitness.util.variant.ChannelCallRouter;
import com.obrelio.fitness.util.variant.VariantBridge;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import app.overlay.ShowToastHandler;
import app.overlay.SwitchAppIconHandler;
import app.overlay.OverlayRunnable;
import app.overlay.TrainingFloatOverlay;
import app.overlay.TrainingQuickActionHandler;
import app.overlay.CalendarUpdateHandler;
import app.overlay.CountdownNotificationHandler;
import app.overlay.ChannelCodeHandler;
import app.overlay.PhoneBrandHandler;
import app.overlay.BatterySettingHandler;
import app.overlay.SoundPlayerHandler;
import app.overlay.RestLockOverlayPlugin;
import plugins.SystemInfoHandler;
import app.overlay.ResultHolder;

import app.googlesignin.GoogleSignInHandler;

public class MainActivity extends FlutterActivity {
    /**
     * When true, onCreate and onResume apply the transparent bar style. setApplySystemBarStyle
     * changes it at runtime.
     */
    public boolean applySystemBarStyle = true;

    /**
     * Lays content out edge to edge and sets the bar colours and icon tint. In transparent mode
     * the status bar is clear and the icon tint follows night mode. Otherwise both bars get the
     * same fixed opaque colour with dark icons.
     */
    public final void applySystemBars(boolean transparent) {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Counts as light unless the night-mode bits of uiMode equal YES, so an undefined night
        // mode is treated as light.
        boolean light = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                != Configuration.UI_MODE_NIGHT_YES;
        // Stays true in the opaque branch, because that branch uses the same fixed background
        // colour in both day and night mode.
        boolean lightBars = true;
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色模式用浅灰导航栏，深色模式用黑色
            window.setNavigationBarColor(light ? 0xFFF2F5F7 : Color.BLACK);
            lightBars = light;
        } else {
            window.setStatusBarColor(0xFFF2F5F7);
            window.setNavigationBarColor(0xFFF2F5F7);
        }
        // Cutout layout modes exist from API 28. The attributes are read, adjusted by CutoutHelper
        // and passed back through setAttributes, which is what makes the change take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            CutoutHelper.applyCutoutMode(params);
            window.setAttributes(params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            e.w(window);
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // Shows the bars again in case they were hidden earlier, so they stay visible once this
        // style is applied.
        controller.show(WindowInsetsCompat.Type.systemBars());
        // lightBars=true 时系统栏图标为深色（用于浅色背景）
        controller.setAppearanceLightStatusBars(lightBars);
        controller.setAppearanceLightNavigationBars(lightBars);
    }

    /**
     * Stores the flag and applies the matching style at once: true gives the transparent style and
     * false gives the opaque one.
     */
    public final void setApplySystemBarStyle(boolean applySystemBarStyle) {
        this.applySystemBarStyle = applySystemBarStyle;
        if (applySystemBarStyle) {
            applySystemBars(true);
        } else {
            applySystemBars(false);
        }
    }

    /**
     * Holds the last engine passed to configureFlutterEngine and is readable from anywhere. Each
     * newly configured engine overwrites it.
     */
    public static FlutterEngine flutterEngine;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MainActivity.flutterEngine = flutterEngine;

        // Register general platform channel
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel")
                .setMethodCallHandler(new ChannelCallRouter(this, 1));

        // Register payment platform channel
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.obrelio/payment_channel")
                .setMethodCallHandler(new ChannelCallRouter(this, 2));

        // Runs after the app's own channels are registered, so variant code can add handlers to
        // the same engine.
        VariantBridge.get().onConfigureFlutterEngine(this, flutterEngine);

        // Register platform view factory for native 3D heatmap
        flutterEngine.getPlatformViewsController().getRegistry()
                .registerViewFactory("com.obrelio.fitness/body_heatmap_3d",
                        new app.draretia.HeatmapViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger()));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window is already available before super.onCreate, so the bar style is set before
        // the Flutter content is created.
        if (this.applySystemBarStyle) {
            applySystemBars(true);
        }
        super.onCreate(savedInstanceState);
        // 启动时打印渠道码
        Log.d("ObreLioNative", "channel code:" + app.channel.ChannelUtil.getChannelCode(this));
        // Initialize plugin registry
        registry.PluginRegistry.plugins = new ArrayList<>();

        // Handlers are appended in this fixed order. VariantBridge receives the list only after
        // every built-in handler is in it.
        registry.PluginRegistry.plugins.add(new ShowToastHandler());

        registry.PluginRegistry.plugins.add(new CalendarUpdateHandler());

        registry.PluginRegistry.plugins.add(new SoundPlayerHandler());

        registry.PluginRegistry.plugins.add(new CountdownNotificationHandler());

        registry.PluginRegistry.plugins.add(new SystemInfoHandler());

        registry.PluginRegistry.plugins.add(new PhoneBrandHandler());

        registry.PluginRegistry.plugins.add(new ChannelCodeHandler());

        registry.PluginRegistry.plugins.add(new app.overlay.OpsDeviceInfoHandler());

        registry.PluginRegistry.plugins.add(new BatterySettingHandler());

        registry.PluginRegistry.plugins.add(new TrainingQuickActionHandler());

        // 单例：首次使用时创建
        RestLockOverlayPlugin restLockOverlay;
        // The class lock ensures the instance is created at most once even if two threads arrive
        // together, so every activity adds the same overlay plugin object.
        synchronized (RestLockOverlayPlugin.class) {
            if (RestLockOverlayPlugin.instance == null) {
                RestLockOverlayPlugin.instance = new RestLockOverlayPlugin();
            }
            restLockOverlay = RestLockOverlayPlugin.instance;
        }
        registry.PluginRegistry.plugins.add(restLockOverlay);

        registry.PluginRegistry.plugins.add(new GoogleSignInHandler());

        registry.PluginRegistry.plugins.add(new ResultHolder());

        registry.PluginRegistry.plugins.add(new app.overlay.AppIconHandler());

        registry.PluginRegistry.plugins.add(new SwitchAppIconHandler());

        // Variant code receives the same list object, so anything it adds goes into the shared
        // registry alongside the built-in handlers.
        VariantBridge.get().registerPlugins(registry.PluginRegistry.plugins);

        // Last step of onCreate, run after every handler has been registered.
        VariantBridge.get().onCreateSplash(this);
    }

    @Override
    public final void onDestroy() {
        // Superclass teardown runs before the variant cleanup.
        super.onDestroy();
        VariantBridge.get().onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // VariantBridge sees the result first. A true return means it handled the request, and the
        // default handling is skipped.
        if (VariantBridge.get().onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplied on every resume, so the style holds each time the activity comes back to the
        // foreground.
        if (applySystemBarStyle) applySystemBars(true);
        // 通过浮窗的 Handler 投递操作 3
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        // Posting makes the action run later, after onResume returns, on the thread that owns the
        // overlay's handler.
        overlay.handler.post(new OverlayRunnable(overlay, 3));
    }
}
