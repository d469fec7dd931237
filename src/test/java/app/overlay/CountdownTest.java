/*
 * Drives the countdown calls on the native channel end to end under Robolectric. Each test starts
 * a fresh host through ChannelTestSupport and sends startCountDown, updateCountDown or
 * cancelCountDown as Dart would. It then checks the shadow AlarmManager, the reminder saved in
 * CountdownNotifier's preferences, and the notification, vibration and media players that appear
 * when the alarm fires. fireAlarm follows the system's order: it fires the scheduled
 * PendingIntent, idles so CountDownReceiver runs, then builds CountdownEndService by hand from the
 * recorded start intent. The player list is shared static state, so tests read its last entry or
 * compare its size before and after.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;
import com.obrelio.fitness.R;
import com.obrelio.fitness.util.CountDownReceiver;
import com.obrelio.fitness.util.CountdownEndService;
import com.obrelio.fitness.util.plugins.RestLockActivity;

import countdown.CountdownNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    /**
     * This is the same list object as ChannelTestSupport.players. startHost clears it and the
     * media-player create listener refills it, so it holds only players made during the current
     * test.
     */
    private final List<ShadowMediaPlayer> players = ChannelTestSupport.players;
    private MainActivity activity;
    private Application app;
    private AlarmManager alarms;

    /**
     * startHost must come first: it resets the static plugin singletons and builds MainActivity,
     * so the channel handler exists before any call and no earlier test's countdown is still
     * active.
     */
    @Before
    public void setUp() {
        activity = ChannelTestSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Builds the map Dart sends for a countdown. seconds is an Object so tests can pass 0 or
     * negative values, and callers put extra or wrongly typed entries into the returned map.
     */
    private static Map<String, Object> countdown(Object seconds) {
        return Reply.args("time", seconds,
                "title", "Bench press rest",
                "content", "Time for set 3",
                "sound", "pipa",
                "volume", 0.8,
                "usage", "alarm",
                "exerciseName", "Bench press");
    }

    /** Fires the scheduled alarm and runs the end service the receiver starts. */
    private ServiceController<CountdownEndService> fireAlarm() {
        // peek leaves the alarm scheduled. The assertNotNull makes a test fail here if the
        // countdown scheduled nothing, rather than later with a null pointer.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        shadowOf(alarms).fireAlarm(alarm);
        // Idling the main looper delivers the fired broadcast to CountDownReceiver, so the service
        // start it makes is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CountdownEndService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test creates it and runs
        // onStartCommand itself, with flags 0 and start id 1 as for a first start.
        return Robolectric.buildService(CountdownEndService.class, started).create().startCommand(0, 1);
    }

    /**
     * Returns null when nothing has vibrated, which the no-ring tests assert; a ring is expected
     * to leave a four-entry pattern.
     */
    private long[] lastVibration() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    @Test
    public void startThenFiredAlarmGivesTheEndNotificationRingAndVibration() {
        // The time is read before the call, so the expected trigger is a lower bound, and the 1000
        // ms delta absorbs the call's duration. Example: before = 1,000,000 with 90 s expects
        // 1,090,000 ± 1000.
        long before = System.currentTimeMillis();
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(90));
        // A count of 1 checks that the handler answered exactly once, and the null value that it
        // answered success without a result.
        assertEquals(1, reply.count);
        assertNull(reply.value);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The trigger is read from AlarmClockInfo, so this passes only if the countdown is
        // scheduled as an alarm clock with that info set.
        assertEquals(before + 90_000L, alarm.getAlarmClockInfo().getTriggerTime(), 1000);
        assertEquals(1001, shadowOf(alarm.operation).getRequestCode());
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CountDownReceiver.ACTION_COUNTDOWN_END, target.getAction());
        assertEquals(CountDownReceiver.class.getName(), target.getComponent().getClassName());

        CountdownEndService service = fireAlarm().get();
        Notification end = shadowOf(service).getLastForegroundNotification();
        assertEquals(2001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Bench press rest", end.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time for set 3", end.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, lastVibration().length);
        // The last player's raw resource must be the one named by the "sound" argument "pipa".
        assertEquals(R.raw.pipa, players.get(players.size() - 1).getSourceResId());
    }

    @Test
    public void cancelLeavesNoAlarmAndNoSavedReminder() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(60));
        // Starting a countdown saves the reminder. This check makes the later empty check show
        // that cancel removed it, not that nothing was ever saved.
        assertFalse(CountdownNotifier.getPrefs(app).getAll().isEmpty());

        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "cancelCountDown", null);
        assertEquals(1, reply.count);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(CountdownNotifier.getPrefs(app).getAll().isEmpty());
    }

    @Test
    public void aTimeOfZeroOrLessSchedulesNothingAndKeepsTheRunningCountdown() {
        // A time of 0 is still answered once but schedules no alarm.
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(0));
        assertEquals(1, reply.count);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(60));
        // The -5 update is ignored, so the alarm from the 60 s start stays and exactly one alarm
        // is scheduled.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "updateCountDown", countdown(-5));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void updateReplacesTheAlarmWithTheNewTime() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(90));
        // The time is taken after the start, so the expected trigger is update time + 30 s, not
        // the first 90 s. A single scheduled alarm shows the old one was replaced rather than
        // joined.
        long before = System.currentTimeMillis();
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "updateCountDown", countdown(30));
        assertEquals(1, reply.count);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(before + 30_000L, scheduled.get(0).getAlarmClockInfo().getTriggerTime(), 1000);
    }

    @Test
    public void aMalformedArgumentAnswersOneCountdownErrorAndSchedulesNothing() {
        Map<String, Object> args = countdown(30);
        // content becomes an Integer where a string is expected, which must produce one
        // COUNTDOWN_ERROR reply and no alarm.
        args.put("content", 5);
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", args);
        assertEquals(1, reply.count);
        assertEquals("COUNTDOWN_ERROR", reply.errorCode);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void countdownIslandSupportIsABoolean() {
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "isCountdownIslandSupported", null);
        // With no manufacturer or island property set, the answer is Boolean.FALSE, not null.
        assertEquals(Boolean.FALSE, reply.value);
    }

    @Test
    public void endServiceDoesNotRingWhileTheLockPageShows() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", countdown(30));
        // Building and setting up RestLockActivity puts the lock page on screen before the alarm
        // fires. The end service must then stop its foreground state without vibrating or creating
        // a player.
        Robolectric.buildActivity(RestLockActivity.class).setup();
        int playersBefore = players.size();

        CountdownEndService service = fireAlarm().get();
        assertNull(lastVibration());
        assertEquals(playersBefore, players.size());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void deferredRingIsSkippedOnlyWhileTheAppIsInFront() {
        Map<String, Object> args = countdown(30);
        args.put("deferForegroundRing", true);
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", args);
        // The shadow ActivityManager is given a single process entry with this package's name and
        // pid, marked foreground, so the app appears in front when the alarm fires.
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(me));
        fireAlarm();
        assertNull(lastVibration());

        // The same entry object is changed to cached importance, so the app now appears in the
        // background. A new start schedules a fresh alarm, whose firing must then vibrate.
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Reply.call(activity, ChannelTestSupport.CHANNEL, "startCountDown", args);
        fireAlarm();
        assertEquals(4, lastVibration().length);
    }
}
