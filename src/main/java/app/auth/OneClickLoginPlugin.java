/*
 * Routes six Flutter method-channel actions for one-click login to the shared OneClickAuth
 * instance. Each case answers result once, except prepare, which hands result to
 * OneClickAuth.prepare to answer later. Show, dismiss and clear reply null right away, so Flutter
 * learns what happens on the page only through events.
 */
package app.auth;

import app.overlay.MethodHandler;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class OneClickLoginPlugin implements MethodHandler {
    @Override
    public final String getName() {
        // The registered name is the init action itself; supports lists every action this handler
        // accepts.
        return "initOneClickLogin";
    }

    @Override
    public final boolean supports(String action) {
        return "initOneClickLogin".equals(action)
            || "clearOneClickLoginListener".equals(action)
            || "prepareOneClickLogin".equals(action)
            || "showOneClickLoginPage".equals(action)
            || "dismissOneClickLoginPage".equals(action)
            || "setOneClickLoginImmersive".equals(action);
    }

    @Override
    public void call(
        @NonNull MainActivity activity,
        @NonNull MethodCall call,
        @NonNull final MethodChannel.Result result) {
        final OneClickAuth manager = OneClickAuth.getInstance();
        switch (call.method) {
            case "initOneClickLogin": {
                String secretInfo = call.argument("secretInfo");
                boolean ok = manager.init(activity, secretInfo);
                final HashMap<String, Object> initMap = new HashMap<String, Object>();
                initMap.put("success", ok);
                // Init's outcome is sent as a success flag with code 600000 or 600002.
                initMap.put("code", ok ? "600000" : "600002");
                result.success(initMap);
                break;
            }
            case "prepareOneClickLogin": {
                Integer timeoutMs = call.argument("timeoutMs");
                // A missing timeout becomes 5000 here; prepare and show also turn non-positive
                // values into 5000.
                int timeout = timeoutMs == null ? 5000 : timeoutMs;
                manager.prepare(activity, result, timeout);
                break;
            }
            case "showOneClickLoginPage": {
                Integer timeoutMs = call.argument("timeoutMs");
                int timeout = timeoutMs == null ? 5000 : timeoutMs;
                manager.show(activity, timeout);
                // Answered immediately, even when show skips the request.
                result.success(null);
                break;
            }
            case "dismissOneClickLoginPage":
                manager.dismiss(activity);
                result.success(null);
                break;
            case "clearOneClickLoginListener":
                manager.clearListener();
                result.success(null);
                break;
            case "setOneClickLoginImmersive": {
                Boolean enabled = call.argument("enabled");
                // A missing enabled argument counts as true.
                activity.setApplySystemBarStyle(enabled == null || enabled);
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }
}
