package app.overlay;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

/** Handler for method-channel calls; {@link #supports} lets one handler serve several names. */
public interface MethodHandler {
    String getName();
    /**
     * By default matches getName exactly. Override it to accept more method names, as
     * SoundPlayerHandler does.
     */
    default boolean supports(String method) { return getName().equals(method); }
    void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result);
}
