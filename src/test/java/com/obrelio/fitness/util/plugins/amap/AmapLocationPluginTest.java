/*
 * Exercises the location plugin through the Flutter engine's Dart executor. Tests open the event
 * stream with listenFromDart, call startLocation or stopLocation on the method channel, and read
 * what the plugin sent back from the executor's toDart log. Fixes are injected through the
 * shadowed LocationManager and delivered by idling the main looper. Permission is either granted
 * up front or answered by hand through the activity's request, including a coarse-only grant and
 * two starts sharing one request. The map view test reuses the package-visible Reply and feed
 * helpers.
 */
package com.obrelio.fitness.util.plugins.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationPluginTest {
    /**
     * Method channel for start and stop; the event channel below carries the fixes.
     */
    static final String CHANNEL = "com.obrelio.fitness/amap_location";
    static final String EVENTS = "com.obrelio.fitness/amap_location/events";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor dart;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // setup() runs the activity to resumed, so the engine and its plugins exist before each
        // test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Ends the activity so the plugin's listeners do not outlive the test; a test that
        // destroys the activity itself builds a fresh controller for this step.
        controller.pause().stop().destroy();
    }

    /**
     * Records every answer in arrival order, with errors flattened to "error " plus the code and
     * notImplemented to its own string, so tests compare a single list.
     */
    static final class Reply implements MethodChannel.Result {
        final List<Object> replies = new ArrayList<>();

        @Override public void success(Object result) { replies.add(result); }
        @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
        @Override public void notImplemented() { replies.add("notImplemented"); }
    }

    static void feed(LocationManager manager, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners, and idling the main looper then runs
        // any callbacks they posted.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private List<Object> events() {
        List<Object> out = new ArrayList<>();
        // Keeps only the arguments of messages sent on the event channel, in send order.
        for (DartExecutor.Message m : dart.toDart) if (m.channel.equals(EVENTS)) out.add(m.arguments);
        return out;
    }

    @Test
    public void fedLocationReachesTheEventSinkAsAMap() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Listening first gives the stream a sink before any fix arrives.
        assertTrue(dart.listenFromDart(EVENTS, null));
        Reply reply = new Reply();
        dart.invokeFromDart(CHANNEL, "startLocation", null, reply);
        // With the permission already granted, startLocation answers true at once without asking.
        assertEquals(List.of(true), reply.replies);

        feed(locationManager, 31.2304, 121.4737);

        List<Object> events = events();
        assertEquals(1, events.size());
        Map<?, ?> event = (Map<?, ?>) events.get(0);
        assertEquals(31.2304, (Double) event.get("lat"), 1e-9);
        assertEquals(121.4737, (Double) event.get("lng"), 1e-9);
        // Accuracy comes from the 5 set in feed.
        assertEquals(5.0, (Double) event.get("accuracy"), 1e-9);
    }

    @Test
    public void stopLocationAndActivityDestroyEndTheStream() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dart.listenFromDart(EVENTS, null);
        dart.invokeFromDart(CHANNEL, "startLocation", null, new Reply());
        Reply stop = new Reply();
        dart.invokeFromDart(CHANNEL, "stopLocation", null, stop);
        // stopLocation answers exactly once, whatever the value, and after it a fix yields no
        // event.
        assertEquals(1, stop.replies.size());
        feed(locationManager, 30.0, 120.0);
        assertTrue(events().isEmpty());

        dart.invokeFromDart(CHANNEL, "startLocation", null, new Reply());
        // Destroying the activity must also end a running stream.
        controller.pause().stop().destroy();
        feed(locationManager, 30.0, 120.0);
        assertTrue(events().isEmpty());
        // Fresh controller so tearDown has a live activity to pause and destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void deniedPermissionAnswersAnError() {
        Reply reply = new Reply();
        dart.invokeFromDart(CHANNEL, "startLocation", null, reply);
        // Without a granted permission, the call waits for the outcome of the request.
        assertTrue("no reply before the user answers", reply.replies.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With both requested permissions refused, the call answers with the PERMISSION_DENIED
        // error.
        assertEquals(List.of("error PERMISSION_DENIED"), reply.replies);
    }

    @Test
    public void coarsePermissionGrantedOnAskingStartsLocating() {
        dart.listenFromDart(EVENTS, null);
        Reply reply = new Reply();
        dart.invokeFromDart(CHANNEL, "startLocation", null, reply);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the second requested permission is granted, both in the results array and in the
        // shadow application, and that is enough for the plugin to start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), reply.replies);
        feed(locationManager, 22.5, 114.0);
        assertEquals(1, events().size());
    }

    @Test
    public void aSecondStartWhileAskingGetsTheSameAnswerAsTheFirst() {
        Reply first = new Reply();
        Reply second = new Reply();
        dart.invokeFromDart(CHANNEL, "startLocation", null, first);
        // The second start arrives while the first request is still open; once the request
        // resolves, both are answered with the same result.
        dart.invokeFromDart(CHANNEL, "startLocation", null, second);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), first.replies);
        assertEquals(List.of(true), second.replies);
    }
}
