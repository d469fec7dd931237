/*
 * The requested key is looked up in AppIconAliases.aliases, and an unknown key gets an
 * invalid_icon_key error. Otherwise every alias entry is walked and each activity-alias component
 * is enabled or disabled. The matching key's component is enabled and all others are disabled.
 */
package app.overlay;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.Map;

/**
 * Handler for {@code switchAppIcon} in {@link MainActivity}: enables the {@code <pkg>.icon.<alias>}
 *   component whose key matches {@code iconKey}, disables all others, then returns {@code true}.
 */
public final class SwitchAppIconHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "switchAppIcon";
    }

    @Override
    public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String iconKey = (String)call.argument("iconKey");
        // The key is checked before any component changes, so a rejected key leaves the current
        // icon setting as it was.
        if (!AppIconAliases.aliases.containsKey(iconKey)) {
            result.error("invalid_icon_key", "unknown app icon key: " + iconKey, null);
            return;
        }
        PackageManager pm = activity.getPackageManager();
        Iterator<Map.Entry<String, String>> iter = AppIconAliases.aliases.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // 1 is COMPONENT_ENABLED_STATE_ENABLED and 2 is COMPONENT_ENABLED_STATE_DISABLED. The
            // flag 1 is DONT_KILL_APP, so the app keeps running while the launcher entry changes.
            pm.setComponentEnabledSetting(new ComponentName(activity, activity.getPackageName() + ".icon." + entry.getValue()), entry.getKey().equals(iconKey) ? 1 : 2, 1);
        }
        result.success(Boolean.TRUE);
    }
}
