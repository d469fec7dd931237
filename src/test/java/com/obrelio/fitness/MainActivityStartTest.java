/*
 * Checks what starting MainActivity under Robolectric leaves behind: the variant chosen by
 * VariantBridge, the channel handlers and platform view factories on the Flutter engine, the
 * plugins in registration order, and the window's system-bar settings. Each test builds its own
 * activity with setup(), which runs create, start and resume. It then reads the DartExecutor and
 * platform-views controller that the activity filled in.
 */
package com.obrelio.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.obrelio.fitness.util.variant.ChannelCallRouter;
import com.obrelio.fitness.util.variant.DomesticImpl;
import com.obrelio.fitness.util.variant.VariantBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.overlay.MethodHandler;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import registry.PluginRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startLoadsTheDomesticVariantAndRegistersChannelsViewsAndPluginsInOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The variant is settled by the time setup() returns, and the checks below expect the
        // domestic set of channels, views and plugins.
        assertTrue(VariantBridge.get() instanceof DomesticImpl);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        for (String channel : Arrays.asList("com.obrelio/native_channel", "com.obrelio/payment_channel",
                "com.obrelio.fitness/amap_location")) {
            // Each of these method channels must be served by a ChannelCallRouter; the message
            // names the channel that failed.
            assertTrue(channel, dart.handlers.get(channel) instanceof ChannelCallRouter);
        }
        assertTrue(dart.handlers.containsKey("com.obrelio/taku"));
        assertTrue(dart.handlers.get("com.obrelio.fitness/amap_location/events") instanceof EventChannel.StreamHandler);
        // Compared as lists, so both the view types and the order they were registered in must
        // match.
        assertEquals(Arrays.asList("com.obrelio.fitness/ad_feed_taku", "com.obrelio.fitness/ad_banner_taku",
                        "com.obrelio.fitness/ad_self_banner_taku", "com.obrelio.fitness/amap_map_view",
                        "com.obrelio.fitness/body_heatmap_3d"),
                new ArrayList<>(activity.getFlutterEngine().getPlatformViewsController().factories.keySet()));

        List<String> plugins = new ArrayList<>();
        for (MethodHandler handler : PluginRegistry.plugins) plugins.add(handler.getClass().getSimpleName());
        // These are simple class names in PluginRegistry order, so a handler that is renamed,
        // added, dropped or moved fails this check.
        assertEquals(Arrays.asList("ShowToastHandler", "CalendarUpdateHandler", "SoundPlayerHandler",
                "CountdownNotificationHandler", "SystemInfoHandler", "PhoneBrandHandler", "ChannelCodeHandler",
                "OpsDeviceInfoHandler", "BatterySettingHandler", "TrainingQuickActionHandler", "RestLockOverlayPlugin",
                "GoogleSignInHandler", "ResultHolder", "AppIconHandler", "SwitchAppIconHandler",
                "OneClickLoginPlugin", "VivoAccountLoginPlugin", "PushTokenHandler", "AmapLocationPlugin"), plugins);

        // System bars: edge to edge into the cutout, clear status bar, no navigation-bar scrim.
        Window window = activity.getWindow();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertFalse(window.isNavigationBarContrastEnforced());
    }

    @Test
    public void unknownMethodAnswersNotImplementedOnEachChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String channel : Arrays.asList("com.obrelio/native_channel", "com.obrelio.fitness/amap_location",
                "com.obrelio/payment_channel")) {
            // Sends a method that no handler knows, with no arguments; Reply.call idles the looper
            // so a posted reply is in place.
            Reply reply = Reply.call(activity, channel, "noSuchMethod", null);
            assertTrue(channel, reply.notImplemented);
            // A handler that replied twice would push count past 1.
            assertEquals(1, reply.count);
        }
    }

    @Test
    public void resumePermissionResultAndDestroyRunAfterStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A second pause and resume, then a granted fine-location result (request code 1, where 0
        // is PERMISSION_GRANTED) handed straight to the activity as the system would.
        controller.pause().resume();
        controller.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {0});
        controller.pause().stop().destroy();
        // Passes if no step above threw and the activity reached the destroyed state.
        assertTrue(controller.get().isDestroyed());
    }
}
