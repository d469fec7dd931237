package app.overlay;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.analytics.y_2;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Handler for {@code showToast} in {@link MainActivity}: posts the {@code msg} argument to the UI
 *   thread and replies with {@code null}.
 */
public final class ShowToastHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "showToast";
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // msg is null when the argument is absent, and it is passed on unchecked.
        String message = (String)call.argument("msg");
        activity.runOnUiThread(new y_2(17, activity, message));
        // This replies at once, before the posted task runs on the UI thread.
        result.success(null);
    }
}
