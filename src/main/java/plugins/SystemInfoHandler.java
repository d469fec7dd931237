package plugins;

import android.os.Build;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import java.util.HashMap;

import app.overlay.MethodHandler;

/**
 * System facts that the other device handlers do not give: the Android version and the SDK level.
 * The method name is inferred from the class name; no Dart side names it.
 */
public final class SystemInfoHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getSystemInfo";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<>();
        String release = Build.VERSION.RELEASE;
        map.put("osVersion", release != null ? release : "");
        map.put("sdkInt", Build.VERSION.SDK_INT);
        result.success(map);
    }
}
