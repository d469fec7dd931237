/*
 * Covers the island notifications that accompany a countdown. Tests choose a maker through
 * ShadowBuild and, for the maker set by onXiaomiWithIsland, either the island system property or a
 * focus-permission content provider. They send startCountDown, updateCountDown or cancelCountDown
 * and read the notification posted under a fixed island id. The focus extras are parsed as JSON to
 * check the param_v2 layout and the timer end. Stop actions are fired through their
 * PendingIntents. After idling the main looper, the tests check that the island is gone and that
 * ChannelTestSupport.lastToDart finds an onIslandStop call sent to Dart.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IslandTest {
    /**
     * Each maker's island is posted under one of these fixed ids, and the tests look notifications
     * up by id, so changing the posting id breaks them.
     */
    private static final int XIAOMI_ISLAND_ID = 1001;
    private static final int VIVO_ISLAND_ID = 1002;
    private MainActivity activity;
    private NotificationManager notifications;

    /** The system's focus-notification permission provider on a Xiaomi ROM without the island property. */
    public static class FocusPermissionProvider extends ChannelTestSupport.VendorProvider {
        /**
         * allowed is static so a test can change the answer after Robolectric has created the
         * provider. startHost does not reset it, so the test using it sets it before each check.
         */
        static boolean allowed;

        /**
         * Answers every method name with a Bundle holding allowed under that same name, so the
         * support check reads allowed back whatever method it calls.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putBoolean(method, allowed);
            return answer;
        }
    }

    @Before
    public void setUp() {
        // startHost resets the plugin singletons, so no island or countdown state carries over
        // from an earlier test.
        activity = ChannelTestSupport.startHost();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only time, title and exerciseName are sent; island tests leave out sound, volume and usage.
     */
    private static Map<String, Object> countdown(int seconds, String title) {
        return Reply.args("time", seconds,
                "title", title,
                "exerciseName", "Squat");
    }

    /**
     * Returns null when nothing is posted under that id or it has been cancelled.
     */
    private Notification xiaomiIsland() {
        return shadowOf(notifications).getNotification(XIAOMI_ISLAND_ID);
    }

    private void onXiaomiWithIsland() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Overriding the system property together with the manufacturer makes island support true
        // without the permission provider.
        ShadowSystemProperties.override("persist.sys.feature.island", "true");
    }

    @Test
    public void xiaomiIslandNotificationCarriesParamV2JsonWithTheTitle() throws Exception {
        onXiaomiWithIsland();
        // The support check must answer TRUE before startCountDown is expected to post the island.
        assertEquals(Boolean.TRUE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isCountdownIslandSupported", null).value);

        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(120, "Squat rest"));
        Notification island = xiaomiIsland();
        assertNotNull(island);
        assertEquals("Squat rest", island.extras.getString(Notification.EXTRA_TITLE));
        // miui.focus.param holds the island description as a JSON string; param_v2 carries the
        // business type and the island areas.
        JSONObject param = new JSONObject(island.extras.getString("miui.focus.param"));
        JSONObject v2 = param.getJSONObject("param_v2");
        assertEquals("count_down", v2.getString("business"));
        assertTrue(v2.getJSONObject("param_island").has("bigIslandArea"));
        assertEquals("miui.focus.pic_icon", v2.getJSONObject("param_island")
                .getJSONObject("smallIslandArea").getJSONObject("picInfo").getString("pic"));
        // The picture key named in smallIslandArea must also be present in the miui.focus.pics
        // bundle, so the JSON reference resolves.
        assertNotNull(island.extras.getBundle("miui.focus.pics").getParcelable("miui.focus.pic_icon"));
    }

    @Test
    public void xiaomiStopActionCancelsTheIslandAndTellsDart() throws Exception {
        onXiaomiWithIsland();
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(120, "Squat rest"));
        // On this maker the stop action is stored in an extras bundle, not in Notification.actions
        // as on the VIVO_ISLAND_ID island.
        Notification.Action stop = xiaomiIsland().extras.getBundle("miui.focus.actions")
                .getParcelable("miui.focus.action_stop");
        stop.actionIntent.send();
        // PendingIntent.send delivers later; idling lets the receiver cancel the island and
        // forward onIslandStop to Dart before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(xiaomiIsland());
        assertNotNull(ChannelTestSupport.lastToDart(activity, "onIslandStop"));

        // a later update doesn't bring the stopped island back
        Reply.call(activity, ChannelTestSupport.CHANNEL, "updateCountDown", countdown(30, "Short rest"));
        assertNull(xiaomiIsland());
    }

    @Test
    public void xiaomiIslandIsRepostedOnUpdateAndRemovedOnCancel() throws Exception {
        onXiaomiWithIsland();
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(120, "Squat rest"));
        long firstEnd = timerWhen();
        Reply.call(activity, ChannelTestSupport.CHANNEL, "updateCountDown", countdown(30, "Short rest"));
        assertEquals("Short rest", xiaomiIsland().extras.getString(Notification.EXTRA_TITLE));
        // timerWhen is an absolute end time. A 120 s start followed by a 30 s update should move
        // it earlier by about 90 s. Example: start at t gives t+120000, update at t+50 gives
        // t+30050, a difference of 89950, within 1000 ms.
        assertEquals(90_000L, firstEnd - timerWhen(), 1000);

        Reply.call(activity, ChannelTestSupport.CHANNEL, "cancelCountDown", null);
        assertNull(xiaomiIsland());
    }

    /**
     * Reads the end time from param_v2.highlightInfo.timerInfo.timerWhen of the currently posted
     * island. It throws if no island is posted.
     */
    private long timerWhen() throws Exception {
        return new JSONObject(xiaomiIsland().extras.getString("miui.focus.param")).getJSONObject("param_v2")
                .getJSONObject("highlightInfo").getJSONObject("timerInfo").getLong("timerWhen");
    }

    @Test
    public void withoutTheIslandPropertyXiaomiAsksTheFocusPermissionProvider() {
        // With only the manufacturer set, and no property or provider, the check answers FALSE.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Boolean.FALSE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isCountdownIslandSupported", null).value);

        // Registers the provider under that authority so the support check's content-resolver call
        // reaches it; its answer then decides support.
        Robolectric.setupContentProvider(FocusPermissionProvider.class, "miui.statusbar.notification.public");
        FocusPermissionProvider.allowed = false;
        assertEquals(Boolean.FALSE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isCountdownIslandSupported", null).value);
        FocusPermissionProvider.allowed = true;
        assertEquals(Boolean.TRUE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isCountdownIslandSupported", null).value);
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(60, "Row rest"));
        assertNotNull(xiaomiIsland());
    }

    @Test
    public void otherMakersGetNoIslandButStillTheAlarm() {
        // A non-matching maker gets no island under that id even with the property set, but the
        // alarm is still scheduled.
        ShadowBuild.setManufacturer("Google");
        ShadowSystemProperties.override("persist.sys.feature.island", "true");
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(60, "Row rest"));
        assertNull(xiaomiIsland());
        assertFalse(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
    }

    @Test
    public void vivoIslandShowsTheCountdownAndItsStopButtonTellsDart() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(90, "Press rest"));
        Notification island = shadowOf(notifications).getNotification(VIVO_ISLAND_ID);
        assertEquals("Press rest", island.extras.getString(Notification.EXTRA_TITLE));

        // The stop button on this island is the first standard action.
        island.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(VIVO_ISLAND_ID));
        assertNotNull(ChannelTestSupport.lastToDart(activity, "onIslandStop"));
    }

    @Test
    public void vivoIslandTurnsIntoTheEndCardWhenTheAlarmFires() {
        ShadowBuild.setManufacturer("vivo");
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(90, "Press rest"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // This repeats CountdownTest.fireAlarm inline: fire the alarm, idle so the receiver runs,
        // then build the end service from the recorded start intent.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(com.obrelio.fitness.util.CountdownEndService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        // The end service reposts under the same VIVO_ISLAND_ID, now titled with the
        // vivo_island_end_title string.
        Notification end = shadowOf(notifications).getNotification(VIVO_ISLAND_ID);
        assertEquals(activity.getString(com.obrelio.fitness.R.string.vivo_island_end_title),
                end.extras.getString(Notification.EXTRA_TITLE));
    }
}
