/*
 * Routes Flutter method calls for a platform view to the matching setter; only kind 2, the
 * heat-map view, is handled, and every other kind answers notImplemented. Each heat-map call
 * writes one view field from the call's argument and then answers success with null.
 */
package app.channel;

import app.draretia.HeatmapPlatformView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Method-channel handler of a view; kind picks which view's calls it answers. */
public final class ChannelCallHandler implements MethodChannel.MethodCallHandler {
    public final Object target;
    public final int kind;

    public ChannelCallHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The target is cast by kind, so the object passed in must be a HeatmapPlatformView when
        // kind is 2, or the cast throws.
        switch (kind) {
            case 2:
                onHeatmapCall((HeatmapPlatformView) target, call, result);
                break;
            default:
                result.notImplemented();
        }
    }

    /** The 3D body heat map: calls are named after the view's members they set. */
    private static void onHeatmapCall(HeatmapPlatformView view, MethodCall call, MethodChannel.Result result) {
        Object args = call.arguments;
        switch (call.method) {
            case "applyColorMap":
                view.applyColorMap(args);
                // applyColors runs only after applyColorMap has taken the new argument.
                view.applyColors();
                break;
            case "autoRotate":
                // Anything but Boolean.TRUE, including null or a string, turns auto-rotation off.
                view.autoRotate = Boolean.TRUE.equals(args);
                break;
            case "rotationPaused":
                view.rotationPaused = Boolean.TRUE.equals(args);
                break;
            case "rotationPauseRemaining":
                if (args instanceof Number) view.rotationPauseRemaining = ((Number) args).floatValue();
                break;
            case "rotSeconds":
                // A non-numeric argument leaves the field unchanged but still answers success; a
                // double such as 2.7 becomes 2 through intValue.
                if (args instanceof Number) view.rotSeconds = ((Number) args).intValue();
                break;
            case "rotationAngle":
                if (args instanceof Number) view.rotationAngle = ((Number) args).doubleValue();
                break;
            default:
                result.notImplemented();
                // Returns early so an unknown method is not also answered with success.
                return;
        }
        result.success(null);
    }
}
