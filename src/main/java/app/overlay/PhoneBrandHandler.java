/*
 * Handles getPhoneBrand by returning the raw, unnormalised Build.MANUFACTURER value, with null
 * replaced by an empty string.
 */
package app.overlay;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

public final class PhoneBrandHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getPhoneBrand";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        String manufacturer = android.os.Build.MANUFACTURER;
        result.success(manufacturer != null ? manufacturer : "");
    }
}
