/*
 * Answers the getAppIcon channel call by probing each launcher alias component for an explicit
 * enabled state. It returns the key of the first enabled alias in the map's iteration order, or
 * "default" when none is enabled.
 */
package app.overlay;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import java.util.Map;

/** Reports which launcher-icon alias is currently enabled ("default" if none). */
public final class AppIconHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getAppIcon";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        PackageManager manager = activity.getPackageManager();
        String currentIcon = "default";
        for (Map.Entry<String, String> entry : AppIconAliases.aliases.entrySet()) {
            ComponentName alias = new ComponentName(
                    activity,
                    activity.getPackageName() + ".icon." + entry.getValue());
            // Only an explicit ENABLED state matches, so an alias left in its manifest DEFAULT
            // state is not reported. For package p and alias value v, the component probed is
            // p.icon.v.
            if (manager.getComponentEnabledSetting(alias)
                    == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                currentIcon = entry.getKey();
                break;
            }
        }
        result.success(currentIcon);
    }
}
