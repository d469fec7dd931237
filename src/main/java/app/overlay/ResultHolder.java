package app.overlay;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.util.plugins.ScanQrActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens {@link ScanQrActivity} and keeps the Result of that call until the screen finishes; it is
 *   then answered with the scanned text, or null when the user backs out.
 */
public final class ResultHolder implements MethodHandler {
    public static MethodChannel.Result pending;

    @Override
    public final String getName() {
        return "scanQrCode";
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        pending = result;
        activity.startActivity(new Intent(activity, ScanQrActivity.class));
    }

    /** Answers the pending call once; later calls find nothing pending and do nothing. */
    public static void answer(String text) {
        MethodChannel.Result result = pending;
        pending = null;
        if (result != null) {
            result.success(text);
        }
    }
}
