/*
 * Robolectric tests for the rest lock page, driven through the host's channel. Each test first
 * arms the overlay with armRestLockOverlay and the map built by rest(). Most then send a
 * screen-off broadcast and build RestLockActivity from the intent that broadcast started. Later
 * steps press the page's buttons, let the countdown end, pick backgrounds, disarm, and query
 * permissions. They check what reaches Dart, the alarm manager, shared preferences and the shared
 * list of shadow media players. setUp must run before each test, because it starts the host and
 * advances the main looper past the reminder window described there.
 */
package app.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.RestLockActivity;

import countdown.CountdownNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestLockTest {
    /**
     * The same list object as ChannelTestSupport.players; tests read its size and entries to learn
     * how many sounds started and from which raw resource.
     */
    private final List<ShadowMediaPlayer> players = ChannelTestSupport.players;
    private MainActivity activity;
    private Application app;

    /** vivo's permission manager provider: one row per permission, currentstate 0 = allowed. */
    public static class VivoPermissionProvider extends ChannelTestSupport.VendorProvider {
        /**
         * Ignores projection, selection and sort order and answers every query with a single row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{"pkgname", "currentstate"});
            // The row names the package passed as the first selection argument. Its state is 0
            // only when the queried path ends in control_locked_screen_action, so that permission
            // reads as allowed and every other path reads as not allowed. This gives the granted
            // and denied pair asserted in the permission test.
            rows.addRow(new Object[]{a[0], uri.getPath().endsWith("control_locked_screen_action") ? 0 : 1});
            return rows;
        }
    }

    @Before
    public void setUp() {
        // startHost returns the running MainActivity whose channel every Reply.call in these tests
        // goes through.
        activity = ChannelTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        // The end reminder plays at most once in 3 s of uptime, counted from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Builds the arm arguments with an absolute end time: wall clock now plus endInMs. So
     * rest(60_000) ends a minute from now, rest(8_000) eight seconds from now, and rest(-1_000)
     * one second ago. The 90_000 maximum, the dagu end sound, the 0.7 volume and the alarm usage
     * are the same in every test.
     */
    private Map<String, Object> rest(long endInMs) {
        return Reply.args("restName", "Rest",
                "nextLabel", "Up next",
                "nextName", "Deadlift",
                "nextDetail", "100 kg x 5",
                "countdownEndMs", System.currentTimeMillis() + endInMs,
                "countdownMaxMs", 90_000,
                "endSound", "dagu",
                "endVolume", 0.7,
                "endUsage", "alarm");
    }

    /**
     * Sends the screen-off broadcast and runs the main looper so registered receivers handle it.
     * It then returns the next activity start recorded by the shadow application, or null if
     * nothing was started.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string. It returns null when none matches, so a test that clicks the result stops with a
     * NullPointerException if the label is missing.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts registrations, not distinct receivers: each registered DispatchReceiver wrapper is
     * returned. A receiver registered twice therefore shows up twice, and the one-receiver
     * assertions catch a duplicate registration.
     */
    private List<ShadowApplication.Wrapper> lockReceivers() {
        List<ShadowApplication.Wrapper> found = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof app.receiver.DispatchReceiver) found.add(w);
        }
        return found;
    }

    @Test
    public void armedScreenOffStartsTheLockPageWithTheRestDetails() {
        Map<String, Object> args = rest(60_000);
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", args);
        // The arm call is expected to produce exactly one reply.
        assertEquals(1, reply.count);

        Intent page = screenOff();
        // The started intent must target the lock page and carry each rest detail unchanged.
        assertEquals(RestLockActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Deadlift", page.getStringExtra("nextName"));
        assertEquals("Up next", page.getStringExtra("nextLabel"));
        assertEquals("100 kg x 5", page.getStringExtra("nextDetail"));
        // args holds the end as a Long, and assertEquals boxes the long extra, so the two compare
        // as equal objects.
        assertEquals(args.get("countdownEndMs"), page.getLongExtra("countdownEndMs", 0));
        assertEquals(90_000L, page.getLongExtra("countdownMaxMs", 0));

        // The end alarm is moved to the rest's end and the reminder carries the end sound.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        // Arming is expected to move the scheduled alarm clock to the rest's end, and to store the
        // end sound name in the notifier's preferences.
        assertEquals(args.get("countdownEndMs"), alarm.getAlarmClockInfo().getTriggerTime());
        assertEquals("dagu", CountdownNotifier.getPrefs(app).getString("sound", null));
    }

    @Test
    public void lockPageButtonsSendTheRestActionsToDart() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(60_000));
        // Builds the page from the screen-off intent and sets it up; the host must then report the
        // page as showing.
        RestLockActivity page = Robolectric.buildActivity(RestLockActivity.class, screenOff()).setup().get();
        assertEquals(Boolean.TRUE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isLockPageShowing", null).value);

        // Clicks the button found by its string resource label; lastToDart returns the latest call
        // to Dart with the given method name, whose arguments carry the action.
        findText(page.getWindow().getDecorView(), page.getString(R.string.rest_lock_add10)).performClick();
        assertEquals("add10", ((Map<?, ?>) ChannelTestSupport.lastToDart(activity, "onLockscreenRestAction").arguments).get("action"));
        findText(page.getWindow().getDecorView(), page.getString(R.string.rest_lock_skip)).performClick();
        assertEquals("skip", ((Map<?, ?>) ChannelTestSupport.lastToDart(activity, "onLockscreenRestAction").arguments).get("action"));
    }

    @Test
    public void theRestEndRingsOnceAndTheNextButtonCompletesTheGroup() throws InterruptedException {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(60_000));
        RestLockActivity page = Robolectric.buildActivity(RestLockActivity.class, screenOff()).setup().get();
        // Arming again moves the showing page's end; the page counts down on the wall clock.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(1_000));
        assertEquals(View.VISIBLE, page.restContent.getVisibility());
        // The real one-second-plus sleep lets the 1 000 ms end pass on the wall clock before the
        // one-second idle runs the page's pending work.
        Thread.sleep(1_100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A single player with the dagu resource means the end rang exactly once, with the sound
        // given in rest().
        assertEquals(1, players.size());
        assertEquals(R.raw.dagu, players.get(0).getSourceResId());
        // Once the rest has ended, the page switches to its complete content. The action button
        // then shows the completion text formatted with the next exercise name.
        assertEquals(View.VISIBLE, page.completeContent.getVisibility());
        assertEquals(page.getString(R.string.rest_lock_complete_action, "Deadlift"), page.actionButton.getText().toString());

        // Pressing that button is expected to send onLockscreenGroupComplete to Dart.
        page.actionButton.performClick();
        assertNotNull(ChannelTestSupport.lastToDart(activity, "onLockscreenGroupComplete"));
    }

    @Test
    public void minusTenNearTheEndRingsAtOnce() {
        // With 8 s left, minus ten puts the end 2 s in the past. The test therefore expects the
        // end sound at once, without idling the looper, and still expects the minus10 action to
        // reach Dart.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(8_000));
        RestLockActivity page = Robolectric.buildActivity(RestLockActivity.class, screenOff()).setup().get();
        findText(page.getWindow().getDecorView(), page.getString(R.string.rest_lock_minus10)).performClick();
        assertEquals(1, players.size());
        assertEquals("minus10", ((Map<?, ?>) ChannelTestSupport.lastToDart(activity, "onLockscreenRestAction").arguments).get("action"));
    }

    @Test
    public void aPickedBackgroundThatFailsToCopyKeepsTheSavedOne() throws Exception {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(60_000));
        RestLockActivity page = Robolectric.buildActivity(RestLockActivity.class, screenOff()).setup().get();
        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        // Ten known bytes for the first, readable picture, compared later with the file on disk.
        byte[] saved = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        shadowOf(app.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(saved));
        // The second picture's source breaks off after four bytes.
        shadowOf(app.getContentResolver()).registerInputStream(second, new InputStream() {
            // Counts bytes handed out: the first four calls return 7 and the fifth throws.
            private int read;
            @Override public int read() throws IOException {
                if (read++ < 4) return 7;
                throw new IOException("source gone");
            }
        });
        // The page is expected to keep its background as lock_bg.img in its files directory.
        File background = new File(page.getFilesDir(), "lock_bg.img");

        // Delivers the first pick as a successful activity result; afterwards the bg_path
        // preference must point at that file.
        page.onActivityResult(4201, Activity.RESULT_OK, new Intent().setData(first));
        assertEquals(background.getAbsolutePath(), app.getSharedPreferences("rest_lock_pref", Context.MODE_PRIVATE).getString("bg_path", ""));

        // The second pick fails partway through, yet the file must still hold the ten saved bytes
        // and the saved path must be unchanged.
        page.onActivityResult(4201, Activity.RESULT_OK, new Intent().setData(second));
        assertArrayEquals(saved, Files.readAllBytes(background.toPath()));
        assertEquals(background.getAbsolutePath(), app.getSharedPreferences("rest_lock_pref", Context.MODE_PRIVATE).getString("bg_path", ""));
    }

    @Test
    public void disarmLeavesNoReceiverClosesThePageAndCancelsTheAlarm() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(60_000));
        // One arm call leaves exactly one registered DispatchReceiver.
        assertEquals(1, lockReceivers().size());
        ActivityController<RestLockActivity> page = Robolectric.buildActivity(RestLockActivity.class, screenOff()).setup();

        // Disarming replies once and must unregister the receiver, finish the showing page and
        // leave no scheduled alarm. Afterwards isLockPageShowing must answer false.
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "disarmRestLockOverlay", null);
        assertEquals(1, reply.count);
        assertTrue(lockReceivers().isEmpty());
        assertTrue(page.get().isFinishing());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(Boolean.FALSE, Reply.call(activity, ChannelTestSupport.CHANNEL, "isLockPageShowing", null).value);
    }

    @Test
    public void armingWithAnEndAlreadyPastCancelsTheAlarmAndReArmingKeepsOneReceiver() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(60_000));
        // Re-arming with an end already one second past is expected to cancel the earlier alarm
        // without scheduling a new one, and must not add a second receiver.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "armRestLockOverlay", rest(-1_000));
        assertEquals(1, lockReceivers().size());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void lockScreenPermissionFollowsTheVendorRules() {
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "checkLockScreenPermission", null);
        // Under the default manufacturer neither permission can be read, so both states are
        // unknown.
        assertEquals(Map.of("lockScreen", "unknown", "bgStart", "unknown"), reply.value);

        // With the first vendor, each state is expected to follow an app-op mode for this uid and
        // package. The op set to MODE_ALLOWED maps to a granted lockScreen, and the op set to
        // MODE_IGNORED maps to a denied bgStart.
        ShadowBuild.setManufacturer("Xiaomi");
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(10020, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(ops).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "checkLockScreenPermission", null);
        assertEquals(Map.of("lockScreen", "granted", "bgStart", "denied"), reply.value);

        // With the second vendor, the states come from its content provider. While no provider is
        // registered, both states stay unknown.
        ShadowBuild.setManufacturer("vivo");
        reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "checkLockScreenPermission", null);
        assertEquals(Map.of("lockScreen", "unknown", "bgStart", "unknown"), reply.value);
        // Once VivoPermissionProvider answers at that authority, the states become granted and
        // denied.
        Robolectric.setupContentProvider(VivoPermissionProvider.class, "com.vivo.permissionmanager.provider.permission");
        reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "checkLockScreenPermission", null);
        assertEquals(Map.of("lockScreen", "granted", "bgStart", "denied"), reply.value);
    }

    @Test
    public void openAppDetailSettingOpensThePermissionPage() {
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "openAppDetailSetting", null);
        assertEquals(1, reply.count);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The opened page is the platform's app-permissions action for this package, and the reply
        // carries no error code.
        assertEquals("android.intent.action.MANAGE_APP_PERMISSIONS", opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Intent.EXTRA_PACKAGE_NAME));
        assertNull(reply.errorCode);
    }
}
