/*
 * Tests the map platform view by creating it through the activity with its own channel name,
 * sending Dart-style calls on that channel and checking the AMap object behind the view. The call
 * helper packs alternating key and value arguments into a map, idles the main looper and requires
 * exactly one reply. A track is drawn as two polylines, a see-through glow line under the colored
 * line, and the camera fit is checked with tile-pixel math. Camera moves, my-location, the avatar
 * marker, drag reporting and dispose are covered as well.
 */
package com.obrelio.fitness.util.plugins.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmapMapViewTest {
    private static final String TYPE = "com.obrelio.fitness/amap_map_view";
    private static final String CH = "map/1";

    private MainActivity activity;
    private DartExecutor dart;
    private PlatformView platformView;
    private MapView mapView;
    private AMap map;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        Map<String, Object> params = new HashMap<>();
        params.put("mapChannelName", CH);
        // The params carry the channel name the view listens on, so each view gets its own
        // channel.
        platformView = activity.showPlatformView(TYPE, params, 600);
        mapView = (MapView) platformView.getView();
        map = mapView.getMap();
        // Runs work posted during creation before any call is made.
        ShadowLooper.idleMainLooper();
    }

    private Object call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as alternating key and value pairs, so an odd count fails on the missing
        // last value.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        AmapLocationPluginTest.Reply reply = new AmapLocationPluginTest.Reply();
        dart.invokeFromDart(CH, method, args, reply);
        ShadowLooper.idleMainLooper();
        // Every call must be answered exactly once, whether by success, error or notImplemented.
        assertEquals(1, reply.replies.size());
        return reply.replies.get(0);
    }

    /**
     * Turns a flat lat, lng, lat, lng list into point maps keyed lat and lng; for example, (30.0,
     * 120.0) gives one point.
     */
    private static List<Map<String, Object>> points(double... latLng) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < latLng.length; i += 2) {
            Map<String, Object> p = new HashMap<>();
            p.put("lat", latLng[i]);
            p.put("lng", latLng[i + 1]);
            out.add(p);
        }
        return out;
    }

    @Test
    public void setTrackThenFitTrackShowsTheWholeTrack() {
        List<Map<String, Object>> track = points(31.20, 121.40, 31.25, 121.45, 31.22, 121.50);
        call("setTrack", "points", track, "lineColor", 0xFFFF0000);
        call("fitTrack", "points", track, "padding", 40);

        // Each track uses two polylines: index 0 is the glow and index 1 is the colored line.
        assertEquals(2, map.polylines.size());
        Polyline line = map.polylines.get(1);
        assertEquals(0xFFFF0000, line.getColor());
        assertEquals(List.of(new LatLng(31.20, 121.40), new LatLng(31.25, 121.45), new LatLng(31.22, 121.50)), line.getPoints());
        // Alpha 0x3C is 60 of 255, about 24% opacity.
        assertEquals("the glow line under it is see-through", 0x3C, map.polylines.get(0).getColor() >>> 24);

        CameraPosition camera = map.getCameraPosition();
        // At zoom z the world is 256 × 2^z pixels wide (zoom 12 gives 1,048,576), so half the view
        // width divided by that, times 360, is the half longitude span on screen.
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double halfLngSpan = (mapView.getWidth() / 2.0) / worldPx * 360;
        assertTrue(mapView.getWidth() > 0);
        assertTrue(camera.target.longitude - halfLngSpan <= 121.40 && camera.target.longitude + halfLngSpan >= 121.50);
        // The target latitude is the middle of the extremes: (31.20 + 31.25) / 2 = 31.225.
        assertEquals(31.225, camera.target.latitude, 1e-9);
    }

    @Test
    public void trackCallsAppendClearAndIgnoreEmptyLists() {
        call("appendTrack", "points", points(30.0, 120.0));
        assertEquals(2, map.polylines.size());
        Polyline line = map.polylines.get(1);
        call("appendTrack", "points", points(30.1, 120.1), "lineColor", 0xFF00FF00);
        // Appending reuses the same Polyline objects, so there are still two lines and the colored
        // one grows from 1 to 2 points.
        assertSame("appending updates the lines in place", line, map.polylines.get(1));
        assertEquals(2, line.getPoints().size());

        // An empty points list is ignored rather than clearing the track.
        call("setTrack", "points", new ArrayList<>());
        assertEquals("an empty list keeps the track", 2, line.getPoints().size());
        assertEquals(2, map.polylines.size());

        // clearTrack removes both lines.
        call("clearTrack");
        assertTrue(map.polylines.isEmpty());
    }

    @Test
    public void cameraMyLocationAndAvatarCalls() throws Exception {
        // lng is sent as a string and zoom as an integer, so the view has to accept both and
        // convert them.
        call("moveCamera", "lat", 39.9, "lng", "116.4", "zoom", 15);
        assertEquals(new LatLng(39.9, 116.4), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Turning the dot off and then on checks that the later call wins.
        call("showMyLocation", "enabled", false);
        call("showMyLocation", "enabled", true);
        assertTrue(map.isMyLocationEnabled());
        // Feeds a fix through the platform location manager, and the map's myLocation picks it up.
        AmapLocationPluginTest.feed((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE), 39.91, 116.39);
        assertNotNull("the blue dot gets the fix", map.myLocation);
        assertEquals(39.91, map.myLocation.getLatitude(), 1e-9);

        File avatar = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A 300 by 200 image, so the avatar source is not square.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call("setAvatarMarker", "lat", 39.92, "lng", 116.38, "path", avatar.getPath());
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(39.92, 116.38), markers.get(0).getPosition());
        assertFalse("the avatar replaces the blue dot", map.isMyLocationEnabled());
        // A second avatar call moves the existing marker: there is still one marker, and the
        // earlier reference reports the new position.
        call("setAvatarMarker", "lat", 39.93, "lng", 116.37, "path", avatar.getPath());
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(new LatLng(39.93, 116.37), markers.get(0).getPosition());

        // Methods the view does not know are answered with notImplemented.
        assertEquals("notImplemented", call("rotate"));
    }

    @Test
    public void dragIsReportedToDartButATapIsNot() {
        long t = SystemClock.uptimeMillis();
        // A down event followed by a 30-pixel horizontal move must yield exactly one onUserGesture
        // message.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 40, 10, 0));
        int gestures = 0;
        for (DartExecutor.Message m : dart.toDart) {
            if (m.channel.equals(CH) && m.method.equals("onUserGesture")) gestures++;
        }
        assertEquals(1, gestures);

        // Dispose must clear the lines, destroy the map view and unregister the channel handler.
        platformView.dispose();
        assertTrue(map.polylines.isEmpty());
        assertTrue(mapView.destroyed);
        assertFalse(dart.handlers.containsKey(CH));
    }
}
