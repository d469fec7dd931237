/*
 * Handles getChannelCode by returning the channel code read through ChannelUtil.
 */
package app.overlay;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import app.channel.ChannelUtil;

public final class ChannelCodeHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getChannelCode";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        // An empty code is returned unchanged, whereas getOpsDeviceInfo maps both null and empty
        // to "unknown".
        String code = ChannelUtil.getChannelCode(activity);
        // A missing channel code is reported as an empty string
        result.success(code != null ? code : "");
    }
}
