package router;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.overlay.MethodHandler;
import registry.PluginRegistry;

/** Gives a method call to the first registered handler that supports its name. */
public final class PluginRouter {

    public static void dispatch(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        for (MethodHandler handler : PluginRegistry.plugins) {
            if (handler.supports(call.method)) {
                handler.call(activity, call, result);
                return;
            }
        }
        // No handler takes this name; Dart receives a MissingPluginException.
        result.notImplemented();
    }
}
