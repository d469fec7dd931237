/*
 * Checks the toast, device-info, channel-code, battery-settings and app-icon handlers on the
 * native channel through Reply.call. Each test builds a plain MainActivity without
 * ChannelTestSupport's resets. Between calls it changes what the handler reads: ShadowBuild
 * values, the package's CHANNEL meta-data, activity resolution, or component enabled states. It
 * then checks the reply's value, or its error code and message.
 */
package app.overlay;

import static com.obrelio.fitness.Reply.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The device, toast and app-icon calls, each delivered on the native channel. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChannelCallsTest {
    /**
     * This is the same channel name as ChannelTestSupport.CHANNEL, repeated here as a literal.
     */
    private static final String NATIVE = "com.obrelio/native_channel";
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so the Flutter engine and its channel handler are
        // registered before the first call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Reply call(String method, Object arguments) {
        return Reply.call(activity, NATIVE, method, arguments);
    }

    @Test
    public void showToastShowsTheMessageAndRepliesNull() {
        // The message goes under the key "msg"; the handler shows it as a toast and replies null.
        Reply reply = call("showToast", args("msg", "Workout saved"));
        assertEquals(1, reply.count);
        assertNull(reply.value);
        assertEquals("Workout saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneBrandIsTheManufacturerOrEmpty() {
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("Xiaomi", call("getPhoneBrand", null).value);
        // A null manufacturer must come back as "", not null.
        ShadowBuild.setManufacturer(null);
        assertEquals("", call("getPhoneBrand", null).value);
    }

    @Test
    public void channelCodeAndOpsDeviceInfoComeFromTheManifestChannel() {
        ShadowBuild.setModel("Pixel 8");
        // "official" is read from the CHANNEL meta-data in the application info that Robolectric
        // loads from the manifest.
        assertEquals("official", call("getChannelCode", null).value);
        assertEquals(args("channel", "official", "phoneType", "Android", "phoneModel", "Pixel 8"),
                call("getOpsDeviceInfo", null).value);

        // Without a channel in the app's data: "" for getChannelCode, "unknown" in the device info.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("CHANNEL");
        assertEquals("", call("getChannelCode", null).value);
        assertEquals("unknown", ((Map<?, ?>) call("getOpsDeviceInfo", null).value).get("channel"));
    }

    @Test
    public void systemInfoGivesTheAndroidVersionAndSdkLevel() {
        // The expected values come from Build at run time, so the test follows the SDK level
        // Robolectric runs. The reply map must hold sdkInt as an Integer to equal the boxed
        // SDK_INT.
        assertEquals(args("osVersion", Build.VERSION.RELEASE, "sdkInt", Build.VERSION.SDK_INT),
                call("getSystemInfo", null).value);
    }

    @Test
    public void batterySettingOpensThisAppsDetailsOrAnswersTheFailure() {
        Reply reply = call("openAppBatterySetting", null);
        assertEquals(1, reply.count);
        assertNull(reply.errorCode);
        // The started intent is the app-details settings screen for this package, named by a
        // package: URI.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.obrelio.fitness"), started.getData());

        // No settings screen on the device: the start fails and Dart gets the error.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw for intents nothing resolves, and the
        // handler turns that failure into this error code.
        assertEquals("OPEN_APP_BATTERY_SETTING_FAILED", call("openAppBatterySetting", null).errorCode);
    }

    @Test
    public void switchAppIconEnablesOnlyThatAliasAndGetAppIconReportsIt() {
        PackageManager pm = activity.getPackageManager();
        // Before any switch, the reported icon key is "default".
        assertEquals("default", call("getAppIcon", null).value);

        assertEquals(Boolean.TRUE, call("switchAppIcon", args("iconKey", "heijin")).value);
        assertEquals("heijin", call("getAppIcon", null).value);
        for (Map.Entry<String, String> e : AppIconAliases.aliases.entrySet()) {
            // Each alias is the component named by the fixed prefix plus its value in
            // AppIconAliases.aliases. Only the chosen key's component may be enabled and every
            // other one disabled; the key is the assertion message.
            int state = pm.getComponentEnabledSetting(new ComponentName(activity, "com.obrelio.fitness.icon." + e.getValue()));
            assertEquals(e.getKey(), "heijin".equals(e.getKey()) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
        }

        // An unknown key is refused and leaves the aliases as they were.
        Reply bad = call("switchAppIcon", args("iconKey", "gold"));
        // A key not found in the aliases map gives error code invalid_icon_key, with the key
        // echoed in the message.
        assertEquals("invalid_icon_key", bad.errorCode);
        assertEquals("unknown app icon key: gold", bad.errorMessage);
        assertEquals("heijin", call("getAppIcon", null).value);
    }
}
