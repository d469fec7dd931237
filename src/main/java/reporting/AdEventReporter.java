package reporting;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Reports one ad event of any ad kind (feed, banner, selfBanner, rewarded, interstitial, splash)
 * to Dart as onAdReport on the ad channel, with what the SDK says about the ad source.
 */
public final class AdEventReporter {

    public static volatile boolean loggingEnabled = false;

    private AdEventReporter() {
    }

    public static void report(BinaryMessenger messenger, String kind, String slotId, String event,
                              ATAdInfo info, AdError error) {
        if (loggingEnabled) {
            Log.d("AdEventReporter", kind + " " + slotId + " " + event);
        }
        // Without a messenger (engine not configured yet) there is nobody to tell.
        if (messenger == null) return;
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("kind", kind);
            map.put("slotId", slotId);
            map.put("event", event);
            if (info != null) {
                map.put("network", info.getNetworkName());
                map.put("ecpm", info.getEcpm());
                map.put("networkSlot", info.getNetworkPlacementId());
                map.put("showId", info.getShowId());
            }
            if (error != null) {
                map.put("errorCode", error.getCode());
                map.put("errorMsg", error.getFullErrorInfo());
            }
            new MethodChannel(messenger, "com.obrelio/taku").invokeMethod("onAdReport", map);
        } catch (Throwable ignored) {
        }
    }
}
