/*
 * Hosts a native AMap map as a Flutter platform view and drives it through a per-view method
 * channel whose name comes from the creation params. onMethodCall sends each call to a handler
 * that moves the camera, fits bounds, toggles the location dot, places a circular avatar marker,
 * or replaces, appends or clears a track. The track lives in trackPoints and is drawn as two
 * stacked polylines: a wide translucent glow and a narrow main line. Camera and marker work goes
 * through postWhenLaidOut, so it waits until the view has a nonzero size. The location dot is fed
 * by a one-shot location client created on activate and torn down on deactivate or dispose, and
 * map drags are reported back to Flutter as onUserGesture.
 */
package com.obrelio.fitness.util.plugins.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 高德地图平台视图，封装 MapView 并维护轨迹折线。
 */
public class AmapMapView implements PlatformView, MethodChannel.MethodCallHandler {

    /** 初始缩放级别 */
    private static final float INITIAL_ZOOM = 16f;
    /** 默认轨迹颜色 */
    private static final int DEFAULT_TRACK_COLOR = 0xFF2E6FEC;
    /** 轨迹主线宽度（dp） */
    private static final float TRACK_WIDTH_DP = 6.5f;
    /** 轨迹描边宽度（dp） */
    private static final float TRACK_GLOW_WIDTH_DP = 15f;
    /** 轨迹描边透明度（0~255） */
    private static final int TRACK_GLOW_ALPHA = 0x3C;

    /**
     * Used for display density (line widths, avatar size) and to build the location client.
     */
    private final Context context;
    private final MapView mapView;
    private final AMap aMap;
    @Nullable
    private final MethodChannel methodChannel;
    /**
     * Created once on the first enable and kept, so later enables only switch the layer back on.
     */
    private @Nullable LocationSource locationSource;
    /**
     * Client for the current activation only; null whenever location is stopped.
     */
    private @Nullable AMapLocationClient locationSourceClient;
    /**
     * Shared point list behind both polylines: setTrack replaces it, appendTrack grows it, and
     * drawPolyline and setPoints read the whole list.
     */
    private final List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Set together with trackPolyline by drawPolyline and nulled by removePolylines; appendTrack
     * only updates in place when both are non-null.
     */
    @Nullable
    private Polyline glowPolyline;
    @Nullable
    private Polyline trackPolyline;
    @Nullable
    private Marker avatarMarker;
    /**
     * Image path currently shown on avatarMarker; a repeat call with the same path only moves the
     * marker and skips decoding.
     */
    @Nullable
    private String avatarMarkerPath;

    public AmapMapView(
            Context context,
            int viewId,
            @Nullable Map<String, Object> creationParams,
            BinaryMessenger messenger) {
        this.context = context;
        // Privacy consent is declared before the MapView is built, since the AMap SDK requires it
        // before the map is used.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);

        mapView = new MapView(context);
        // The lifecycle is driven by hand: created and resumed here, and paused and destroyed only
        // in dispose.
        mapView.onCreate(null);
        mapView.onResume();

        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(new MyLocationStyle()
                .myLocationType(1)
                .strokeColor(0x663A86FF)
                .radiusFillColor(0x223A86FF));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(INITIAL_ZOOM));

        // The location dot is on by default, and this runs before any channel exists.
        enableMyLocation(true);

        // A non-String value here would throw ClassCastException. With a null or empty name, no
        // channel is made, so no calls are handled and drags are not reported.
        String channelName = creationParams != null
                ? (String) creationParams.get("mapChannelName")
                : null;
        if (channelName != null && !channelName.isEmpty()) {
            methodChannel = new MethodChannel(messenger, channelName);
            methodChannel.setMethodCallHandler(this);
        } else {
            methodChannel = null;
        }

        // 用户拖动地图时通知 Flutter 端。
        aMap.setOnMapTouchListener(event -> {
            // Only ACTION_MOVE is forwarded, so taps send nothing, and a single drag sends one
            // message per move event.
            if (methodChannel != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                methodChannel.invokeMethod("onUserGesture", null);
            }
        });
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "moveCamera":
                moveCamera(call, result);
                return;
            case "appendTrack":
                appendTrack(call, result);
                return;
            case "clearTrack":
                clearTrack(result);
                return;
            case "fitTrack":
                fitTrack(call, result);
                return;
            case "showMyLocation":
                showMyLocation(call, result);
                return;
            case "setTrack":
                setTrack(call, result);
                return;
            case "setAvatarMarker":
                setAvatarMarker(call, result);
                return;
            default:
                result.notImplemented();
        }
    }

    /**
     * 开关原生定位蓝点。
     */
    private void showMyLocation(MethodCall call, MethodChannel.Result result) {
        // A missing argument counts as false and turns the dot off. A non-Boolean value would fail
        // the cast.
        Boolean enabled = (Boolean) call.argument("enabled");
        enableMyLocation(enabled != null && enabled);
        result.success(null);
    }

    private void enableMyLocation(boolean enabled) {
        if (aMap == null) {
            return;
        }
        if (!enabled) {
            aMap.setMyLocationEnabled(false);
            return;
        }
        // The source is installed only once. The map then calls activate and deactivate as the
        // location layer is switched on and off.
        if (locationSource == null) {
            locationSource = new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    startLocationSource(onLocationChangedListener);
                }

                @Override
                public void deactivate() {
                    stopLocationSource();
                }
            };
            aMap.setLocationSource(locationSource);
        }
        aMap.setMyLocationEnabled(true);
    }

    private void startLocationSource(LocationSource.OnLocationChangedListener listener) {
        // Stopping first keeps at most one client alive when activate is called again.
        stopLocationSource();
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            locationSourceClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Only one fix per activation, so the dot is placed once and does not follow later
            // movement.
            option.setOnceLocation(true);
            option.setNeedAddress(false);
            locationSourceClient.setLocationOption(option);
            locationSourceClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Failed fixes (null or a nonzero error code) are dropped, leaving the dot
                    // where it was.
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        return;
                    }
                    listener.onLocationChanged(aMapLocation);
                }
            });
            locationSourceClient.startLocation();
        } catch (Exception ignored) {
        }
    }

    private void stopLocationSource() {
        if (locationSourceClient == null) {
            return;
        }
        try {
            locationSourceClient.stopLocation();
            locationSourceClient.onDestroy();
        } catch (Exception ignored) {
        }
        // Cleared even if stop or destroy threw, so the next activation always builds a fresh
        // client.
        locationSourceClient = null;
    }

    @Override
    public void dispose() {
        if (methodChannel != null) {
            // The handler is detached first so no call can reach the map while it is being torn
            // down; overlays are removed before the MapView is destroyed.
            methodChannel.setMethodCallHandler(null);
        }
        stopLocationSource();
        clearTrackInternal();
        if (avatarMarker != null) {
            avatarMarker.remove();
            avatarMarker = null;
        }
        if (mapView != null) {
            mapView.onPause();
            mapView.onDestroy();
        }
    }

    private void moveCamera(MethodCall call, MethodChannel.Result result) {
        Double lat = toDouble(call.argument("lat"));
        Double lng = toDouble(call.argument("lng"));
        Double zoom = toDouble(call.argument("zoom"));
        if (lat == null || lng == null || zoom == null) {
            result.success(null);
            return;
        }
        // The reply is sent at once, even when the move is deferred until layout.
        postWhenLaidOut(() -> animateCameraTo(this, lat, lng, zoom));
        result.success(null);
    }

    public static void animateCameraTo(AmapMapView view, Double lat, Double lng, Double zoom) {
        view.aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom.floatValue()));
    }

    private void setAvatarMarker(MethodCall call, MethodChannel.Result result) {
        Double lat = toDouble(call.argument("lat"));
        Double lng = toDouble(call.argument("lng"));
        String path = call.argument("path");
        if (lat == null || lng == null || path == null) {
            result.success(null);
            return;
        }
        // Success is sent before the marker is applied, so Flutter never learns whether the image
        // could be decoded.
        postWhenLaidOut(() -> setAvatarMarkerAt(this, lat, lng, path));
        result.success(null);
    }

    public static void setAvatarMarkerAt(AmapMapView view, Double lat, Double lng, String path) {
        view.applyAvatarMarker(lat, lng, path);
    }

    private void applyAvatarMarker(double lat, double lng, String path) {
        if (avatarMarker != null && path.equals(avatarMarkerPath)) {
            avatarMarker.setPosition(new LatLng(lat, lng));
            return;
        }
        Bitmap icon = loadCircularAvatar(path);
        // If decoding fails, any existing marker keeps its old icon and position, and
        // avatarMarkerPath keeps the old path.
        if (icon == null) {
            return;
        }
        if (avatarMarker != null) {
            avatarMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            avatarMarker.setPosition(new LatLng(lat, lng));
        } else {
            avatarMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .anchor(0.5f, 0.5f)
                    .zIndex(10f));
            // Creating the avatar marker turns off the location dot, so the avatar takes its
            // place. A later showMyLocation(true) can turn the dot back on.
            aMap.setMyLocationEnabled(false);
        }
        avatarMarkerPath = path;
    }

    private Bitmap loadCircularAvatar(String path) {
        try {
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source == null) {
                return null;
            }
            float density = context.getResources().getDisplayMetrics().density;
            // The marker is 44dp square; at density 3 that is 132px.
            int sizePx = Math.round(44 * density);
            Bitmap output = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFFFFFFF);
            float size = sizePx;
            float radius = size / 2f;
            // A full white disc is drawn first. The photo disc drawn on top is 2.5dp smaller in
            // radius, which leaves a white ring (7.5px at density 3).
            canvas.drawCircle(radius, radius, radius, paint);

            // 居中裁成正方形并缩放到整个输出尺寸
            int cropSize = Math.min(source.getWidth(), source.getHeight());
            Matrix matrix = new Matrix();
            // The image is shifted to its centered square and then scaled to fill the output. For
            // example, a 400x300 source gives cropSize 300, a shift of (-50, 0) and a scale of
            // 132/300 = 0.44.
            matrix.setTranslate(-(source.getWidth() - cropSize) / 2f, -(source.getHeight() - cropSize) / 2f);
            float scale = size / cropSize;
            matrix.postScale(scale, scale);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(radius, radius, radius - density * 2.5f, paint);

            return output;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 替换整条轨迹。
     */
    private void setTrack(MethodCall call, MethodChannel.Result result) {
        List<LatLng> points = parsePoints(call.argument("points"));
        // An empty or fully invalid list leaves the current track untouched; only clearTrack
        // empties it.
        if (points.isEmpty()) {
            result.success(null);
            return;
        }
        // If lineColor is missing or not a number, the default blue is used.
        int lineColor = toInt(call.argument("lineColor"), DEFAULT_TRACK_COLOR);

        clearTrackInternal();
        trackPoints.addAll(points);
        drawPolyline(lineColor);
        result.success(null);
    }

    /**
     * 增量追加轨迹点。
     */
    private void appendTrack(MethodCall call, MethodChannel.Result result) {
        List<LatLng> points = parsePoints(call.argument("points"));
        if (points.isEmpty()) {
            result.success(null);
            return;
        }
        int lineColor = toInt(call.argument("lineColor"), DEFAULT_TRACK_COLOR);

        trackPoints.addAll(points);
        // When both lines exist, they are updated in place from the full list, and the lineColor
        // in this call is ignored. Otherwise the lines are rebuilt, and removePolylines first
        // drops any half-present line.
        if (trackPolyline != null && glowPolyline != null) {
            trackPolyline.setPoints(trackPoints);
            glowPolyline.setPoints(trackPoints);
        } else {
            removePolylines();
            drawPolyline(lineColor);
        }
        result.success(null);
    }

    /**
     * 清空轨迹。
     */
    private void clearTrack(MethodChannel.Result result) {
        clearTrackInternal();
        result.success(null);
    }

    private void clearTrackInternal() {
        // Lines are removed before the points are cleared, leaving no overlay and no points.
        removePolylines();
        trackPoints.clear();
    }

    /**
     * 按当前点集绘制双层折线（描边 + 主轨迹）。
     */
    private void drawPolyline(int lineColor) {
        float density = context.getResources().getDisplayMetrics().density;

        PolylineOptions glowOptions = new PolylineOptions()
                .color((lineColor & 0x00FFFFFF) | (TRACK_GLOW_ALPHA << 24))
                .width(TRACK_GLOW_WIDTH_DP * density);

        PolylineOptions polylineOptions = new PolylineOptions()
                .color(lineColor)
                .width(TRACK_WIDTH_DP * density);

        for (LatLng point : trackPoints) {
            glowOptions.add(point);
            polylineOptions.add(point);
        }

        // The glow is added first and the main line after it, both from the same points.
        glowPolyline = aMap.addPolyline(glowOptions);
        trackPolyline = aMap.addPolyline(polylineOptions);
    }

    /**
     * 缩放到完整轨迹范围。
     */
    private void fitTrack(MethodCall call, MethodChannel.Result result) {
        // Uses the points passed in this call, not trackPoints, so Flutter can fit any set of
        // points.
        List<LatLng> points = parsePoints(call.argument("points"));
        if (points.isEmpty()) {
            result.success(null);
            return;
        }
        // If padding is missing or not a number, it is 0.
        int padding = toInt(call.argument("padding"), 0);

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }

        // Bounds-based camera updates need the view's size, so this waits for layout. build() runs
        // inside the deferred action.
        postWhenLaidOut(() -> aMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(builder.build(), padding)));
        result.success(null);
    }

    private void removePolylines() {
        if (trackPolyline != null) {
            trackPolyline.remove();
            trackPolyline = null;
        }
        if (glowPolyline != null) {
            glowPolyline.remove();
            glowPolyline = null;
        }
    }

    private static List<LatLng> parsePoints(Object raw) {
        List<LatLng> points = new ArrayList<>();
        // Any non-list input gives an empty list. Entries that are not maps, or that lack a usable
        // lat and lng, are skipped, so mixed input keeps only its valid points.
        if (!(raw instanceof List)) {
            return points;
        }
        for (Object item : (List<?>) raw) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> point = (Map<?, ?>) item;
            Double lat = toDouble(point.get("lat"));
            Double lng = toDouble(point.get("lng"));
            if (lat != null && lng != null) {
                points.add(new LatLng(lat, lng));
            }
        }
        return points;
    }

    private static Double toDouble(Object value) {
        // Accepts any Number or a parsable String. Anything else, including null, gives null.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return defaultValue;
    }

    /**
     * 在 MapView 完成布局后执行；已有尺寸时立即执行。
     */
    private void postWhenLaidOut(Runnable action) {
        View view = mapView;
        if (view == null) {
            return;
        }
        // If the view is already sized, the action runs right away on the caller's thread.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            action.run();
            return;
        }
        // Otherwise the action is queued with View.post and later runs on the UI thread with no
        // further size check.
        view.post(action);
    }
}
