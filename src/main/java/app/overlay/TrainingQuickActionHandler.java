/*
 * Routes the quick-action method calls to the shared TrainingFloatOverlay instance. Show needs a
 * Flutter channel and posts its work to the overlay's handler. Update applies the arguments
 * directly. Any other method name, such as hide, posts an OverlayRunnable. Each branch replies
 * success, including when show cannot proceed.
 */
package app.overlay;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** 训练中快捷操作浮窗的方法分发：含展示/更新/隐藏。 */
public final class TrainingQuickActionHandler implements MethodHandler {

    @Override public String getName() { return "showTrainingQuickAction"; }
    @Override public boolean supports(String method) {
        return "showTrainingQuickAction".equals(method)
                || "updateTrainingQuickAction".equals(method)
                || "hideTrainingQuickAction".equals(method);
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        FlutterEngine engine = MainActivity.flutterEngine;
        // A new channel object is built on each call over the current engine's messenger. With no
        // engine it stays null, and only the show branch checks it.
        MethodChannel channel = engine == null ? null
                : new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.obrelio/native_channel");
        // Arguments that are not a Map become null, which parseArgs and update then receive.
        Map<String, Object> arguments = call.arguments instanceof Map
                ? (Map<String, Object>) call.arguments
                : null;

        if ("showTrainingQuickAction".equals(call.method)) {
            if (channel == null) {
                Log.e("TrainingQuickAction", "无法获取 FlutterEngine，展示悬浮按钮失败");
                result.success(null);
                return;
            }
            TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
            overlay.context = activity.getApplicationContext();
            overlay.parseArgs(arguments);
            // Showing is posted to the overlay's handler instead of running here, so success can
            // be replied before the overlay appears.
            overlay.handler.post(new androidx.media3.exoplayer.analytics.y_2(18, overlay, channel));
            result.success(null);
        } else if ("updateTrainingQuickAction".equals(call.method)) {
            // update runs on the calling thread, while show and hide are posted to the handler.
            TrainingFloatOverlay.getInstance().update(arguments);
            result.success(null);
        } else {
            TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
            overlay.handler.post(new OverlayRunnable(overlay, 3));
            result.success(null);
        }
    }
}
