/*
 * Wires the two Flutter Pigeon message channels of the wakelock plugin, toggle and isEnabled, to a
 * WakelockPlusApi implementation. Both channels use the codec held in the shared codec value. Each
 * channel gets a WakelockMessageHandler whose second argument, 0 or 1, picks which call it serves.
 */
package unnamed;

import events.AdEventReporter;

import app.sdk.bridge.CodecFactory;

import wakelock.WakelockPlusApi;

import util.Logger;

import holder.LazyValue;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class WakelockPlusSetup {
    public static final WakelockPlusSetup INSTANCE = new WakelockPlusSetup();
    /**
     * Both channels read their message codec from this shared value.
     */
    public static final LazyValue codec = AdEventReporter.lazy(new CodecFactory(1));

    /** 注册 toggle / isEnabled 两个通道；api 为 null 时注销处理器。 */
    public static void setup(WakelockPlusSetup api, BinaryMessenger binaryMessenger, final WakelockPlusApi wakelockPlusPlatformApi) {
        // Throws NullPointerException when api is null, before any channel is created.
        api.getClass();
        String str = "";
        if (!"".isEmpty()) {
            str = ".".concat("");
        }
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, Logger.concat("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", str), (MessageCodec) codec.getValue());
        // A null platform implementation clears the handler, which detaches the channel from any
        // handler set earlier.
        if (wakelockPlusPlatformApi != null) {
            basicMessageChannel.setMessageHandler(new WakelockMessageHandler(wakelockPlusPlatformApi, 0));
        } else {
            basicMessageChannel.setMessageHandler(null);
        }
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, Logger.concat("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", str), (MessageCodec) codec.getValue());
        if (wakelockPlusPlatformApi != null) {
            basicMessageChannel2.setMessageHandler(new WakelockMessageHandler(wakelockPlusPlatformApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler(null);
        }
    }
}
