/*
 * Handles openAppBatterySetting by launching the system app-details settings screen for this
 * package. It reports success once the activity starts, or an error if launching throws.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

public final class BatterySettingHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "openAppBatterySetting";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(packageUri);
            activity.startActivity(settingsIntent);
            result.success(null);
        } catch (Exception exception) {
            result.error("OPEN_APP_BATTERY_SETTING_FAILED", exception.getMessage(), null);
        }
    }
}
