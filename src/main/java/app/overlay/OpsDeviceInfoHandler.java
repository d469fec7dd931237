/*
 * Handles getOpsDeviceInfo by returning a three-entry map: the channel code, the fixed phone type
 * "Android" and the device model.
 */
package app.overlay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import app.channel.ChannelUtil;

import java.util.HashMap;

/** Lightweight device map: channel, phone type and phone model. */
public final class OpsDeviceInfoHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getOpsDeviceInfo";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<>();
        String channel = ChannelUtil.getChannelCode(activity);
        // TextUtils.isEmpty covers both null and "", so either one is reported as "unknown".
        map.put("channel", TextUtils.isEmpty(channel) ? "unknown" : channel);
        map.put("phoneType", "Android");
        String model = android.os.Build.MODEL;
        // A null model is sent as "", which keeps every value in the map a non-null string.
        map.put("phoneModel", model != null ? model : "");
        result.success(map);
    }
}
