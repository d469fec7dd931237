/*
 * Serves the startLocation and stopLocation method calls and streams AMap location fixes to
 * Flutter over an event channel. A start call starts the shared client at once when a location
 * permission is held. Otherwise it waits in pendingStarts until onRequestPermissionsResult, which
 * must be fed the activity's permission results, decides all waiting calls together. The client's
 * listener turns each fix into a map or an error on the current event sink, which onListen sets
 * and onCancel clears. onDestroy releases the client, so a later start builds a new one.
 */
package com.obrelio.fitness.util.plugins.amap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.overlay.MethodHandler;

/**
 * 高德连续定位：startLocation 先申请定位权限再开始定位，每次定位经事件通道发给 Flutter，stopLocation 停止。
 */
public final class AmapLocationPlugin implements MethodHandler, EventChannel.StreamHandler {

    /**
     * Request code for the permission dialog. Results under any other code are left for other
     * handlers.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0x414D;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * One shared instance, so the pending calls and the client survive across calls from the
     * activity.
     */
    private static AmapLocationPlugin instance;

    private AMapLocationClient client;
    private EventChannel.EventSink eventSink;
    /** The startLocation calls waiting for the permission dialog, with the context to start from. */
    private final List<MethodChannel.Result> pendingStarts = new ArrayList<>();
    /**
     * The application context from the first waiting call. The client is built from it rather than
     * from the activity.
     */
    private Context pendingContext;

    public static synchronized AmapLocationPlugin getInstance() {
        if (instance == null) {
            instance = new AmapLocationPlugin();
        }
        return instance;
    }

    @Override
    public String getName() {
        // Only this one name is returned here, while supports accepts both method names.
        return "startLocation";
    }

    @Override
    public boolean supports(String method) {
        return "startLocation".equals(method) || "stopLocation".equals(method);
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("stopLocation".equals(call.method)) {
            stopLocation();
            result.success(null);
            return;
        }
        Context appContext = activity.getApplicationContext();
        // Either fine or coarse permission is enough; see hasPermission.
        if (hasPermission(appContext)) {
            startLocation(appContext, result);
            return;
        }
        // The reply waits for onRequestPermissionsResult. A call made while the dialog is up
        // waits for the same answer.
        pendingStarts.add(result);
        // Only the first waiting call opens the dialog. For example, three quick calls give one
        // dialog and three replies.
        if (pendingStarts.size() > 1) {
            return;
        }
        pendingContext = appContext;
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return false;
        }
        // The list is copied and cleared before replying, so a start call made during the replies
        // begins a fresh wait instead of being lost or answered twice.
        List<MethodChannel.Result> results = new ArrayList<>(pendingStarts);
        Context context = pendingContext;
        pendingStarts.clear();
        pendingContext = null;
        boolean granted = false;
        for (int grant : grantResults) {
            // Any granted entry is enough, matching hasPermission. An empty array, as from an
            // interrupted request, leaves granted false, and every waiting call gets
            // PERMISSION_DENIED.
            granted |= grant == PackageManager.PERMISSION_GRANTED;
        }
        for (MethodChannel.Result result : results) {
            if (granted) {
                startLocation(context, result);
            } else {
                result.error("PERMISSION_DENIED", "location permission denied", null);
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void startLocation(Context context, MethodChannel.Result result) {
        try {
            // The client and its options are set up only once, and later calls just restart the
            // same client. The privacy calls come before the client is built.
            if (client == null) {
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                client = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setNeedAddress(false);
                client.setLocationOption(option);
                client.setLocationListener(this::sendLocation);
            }
            client.startLocation();
            // The reply only says that locating began; fixes arrive later through sendLocation.
            result.success(true);
        } catch (Exception e) {
            result.error("LOCATION_ERROR", e.getMessage(), null);
        }
    }

    private void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /** 成功的定位以 Map 发出，失败的以错误码发出。 */
    private void sendLocation(AMapLocation location) {
        // Read once into a local, so an onCancel between the check and the send cannot leave a
        // null sink.
        EventChannel.EventSink sink = eventSink;
        if (sink == null || location == null) {
            return;
        }
        // Error code 0 means success here. Any other code goes to the stream as an error, with the
        // code as text.
        if (location.getErrorCode() != 0) {
            sink.error(String.valueOf(location.getErrorCode()), location.getErrorInfo(), null);
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("lat", location.getLatitude());
        event.put("lng", location.getLongitude());
        // Float values are widened to double, so every fractional number in the map reaches
        // Flutter as the same type.
        event.put("accuracy", (double) location.getAccuracy());
        event.put("altitude", location.getAltitude());
        event.put("speed", (double) location.getSpeed());
        event.put("bearing", (double) location.getBearing());
        event.put("time", location.getTime());
        sink.success(event);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    /**
     * Nulling the client lets the next startLocation build and configure a new one. Waiting calls
     * are forgotten.
     */
    public void onDestroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        pendingStarts.clear();
        pendingContext = null;
    }
}
