/*
 * Robolectric tests of the floating training window, driven over the channel by show, update and
 * hide calls. Each test shows the window in the top or side style from training() and finds the
 * added overlay through the shadow window manager. It then feeds the overlay synthetic touches and
 * advances the main looper so animations, the rest countdown and the collapse timers run.
 * Assertions read the TrainingFloatOverlay singleton's fields directly, along with its saved
 * position preferences and what reaches Dart.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrainingQuickActionTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = ChannelTestSupport.startHost();
    }

    /**
     * Builds the show arguments with fixed texts; only the style differs. Callers may add
     * countdown keys to the returned map before sending it.
     */
    private static Map<String, Object> training(String style) {
        return Reply.args("actionName", "Bench press",
                "groupTitle", "Set 2 of 4",
                "groupDetail", "60 kg x 8",
                "groupProgress", "2/4",
                "trainDuration", "12:30",
                "nextActionName", "Incline press",
                "nextGroupDetail", "40 kg x 10",
                "style", style);
    }

    /**
     * Keeps only views whose layout params are WindowManager.LayoutParams of type
     * TYPE_APPLICATION_OVERLAY, so other windows the shadow manager holds do not affect the
     * counts.
     */
    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams)
                    view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /**
     * True only when a matching TextView is visible and so is every view between it and the root,
     * because the walk skips children that are not VISIBLE. The root's own visibility is checked
     * only when the root is itself the match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Dispatches one event at (x, y) with down time and event time both set to now. Each call is a
     * separate event, so a gesture is built from successive calls, and the event is recycled after
     * dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the main looper's clock by ms, running the tasks that come due in that span.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showAddsAnOverlayWindowWithTheTextsAndHideRemovesIt() {
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("top"));
        assertEquals(1, reply.count);
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        // Exactly one overlay window is added; its type is the application-overlay type, and it
        // shows the action name and the group title and detail.
        assertEquals(1, windows().size());
        View window = windows().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlay.layoutParams.type);
        assertTrue(shows(window, "Bench press"));
        assertTrue(shows(window, "Set 2 of 4"));
        assertTrue(shows(window, "60 kg x 8"));

        // Hide replies once and is expected to remove the window within 500 ms of idling, leaving
        // active false.
        reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "hideTrainingQuickAction", null);
        assertEquals(1, reply.count);
        idleFor(500);
        assertTrue(windows().isEmpty());
        assertFalse(overlay.active);
    }

    @Test
    public void updateChangesTheTextsAndStartsTheRestCountdown() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("top"));
        // An update may carry only some keys. Here it renames the action and starts a 45 000 ms
        // rest countdown.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "updateTrainingQuickAction",
                Reply.args("actionName", "Squat", "countdownRunning", true, "countdownMs", 45_000));
        idleFor(300);
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        assertTrue(shows(windows().get(0), "Squat"));
        // While the countdown runs, the state icon shows one character and the countdown text
        // contains the 45 seconds left.
        assertEquals("\u4F11", overlay.stateIcon.getText().toString());
        assertTrue(overlay.countdownText.getText().toString().contains("45"));

        // 46 s of idling passes the 45 s countdown. The text then shows the finished string, and
        // the icon switches to a second character.
        idleFor(46_000);
        assertEquals(activity.getString(com.obrelio.fitness.R.string.training_float_countdown_finished),
                overlay.countdownText.getText().toString());
        assertEquals("\u2713", overlay.stateIcon.getText().toString());
    }

    @Test
    public void tappingTheCheckSendsOnQuickActionCompleteButNotDuringRest() {
        Map<String, Object> args = training("top");
        // The window opens with a 30 s countdown already running.
        args.put("countdownRunning", true);
        args.put("countdownMs", 30_000);
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", args);
        idleFor(300);
        // The tappable check area is the state icon's parent view.
        View check = (View) TrainingFloatOverlay.getInstance().stateIcon.getParent();
        // A down and an up at the same point form a tap; while the rest runs, the tap must not
        // send onQuickActionComplete.
        touch(check, MotionEvent.ACTION_DOWN, 5, 5);
        touch(check, MotionEvent.ACTION_UP, 5, 5);
        assertNull(ChannelTestSupport.lastToDart(activity, "onQuickActionComplete"));

        Map<String, Object> done = Reply.args("countdownRunning", false);
        // After an update stops the countdown, the same tap is expected to send
        // onQuickActionComplete.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "updateTrainingQuickAction", done);
        idleFor(300);
        touch(check, MotionEvent.ACTION_DOWN, 5, 5);
        touch(check, MotionEvent.ACTION_UP, 5, 5);
        assertNotNull(ChannelTestSupport.lastToDart(activity, "onQuickActionComplete"));
    }

    @Test
    public void returningToTheAppHidesTheWindow() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("side"));
        assertEquals(1, windows().size());
        // Pausing and resuming the host stands in for coming back to the app; 500 ms later the
        // window must be gone.
        ChannelTestSupport.host.pause().resume();
        idleFor(500);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void draggingTheSidePillSnapsItToTheNearEdgeAndSavesThePosition() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("side"));
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        int screenW = TrainingFloatOverlay.getScreenWidth(activity);
        // Before any drag, x equals getSnapX for the current width with both flags false.
        assertEquals(overlay.getSnapX(overlay.layoutParams.width, false, false), overlay.layoutParams.x);

        View pill = overlay.collapsedPanel;
        // Drags from 5 px inside the right edge, through the middle of the screen, to x 40 near
        // the left edge, and releases there.
        touch(pill, MotionEvent.ACTION_DOWN, screenW - 5, 400);
        touch(pill, MotionEvent.ACTION_MOVE, screenW / 2f, 420);
        touch(pill, MotionEvent.ACTION_MOVE, 40, 440);
        touch(pill, MotionEvent.ACTION_UP, 40, 440);
        idleFor(500);

        // On release the pill snaps left. snappedLeft is set, x matches getSnapX with the second
        // argument true, and the position and side are saved in the training_float_overlay
        // preferences.
        assertTrue(overlay.snappedLeft);
        assertEquals(overlay.getSnapX(overlay.layoutParams.width, true, false), overlay.layoutParams.x);
        SharedPreferences saved = activity.getSharedPreferences("training_float_overlay", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("has_position", false));
        assertTrue(saved.getBoolean("snapped_left", false));
    }

    @Test
    public void tappingTheSidePillExpandsItAndItCollapsesByItself() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("side"));
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        // A tap without movement expands the side pill, which is 200 dp wide in pixels after 400
        // ms.
        touch(overlay.collapsedPanel, MotionEvent.ACTION_DOWN, 5, 5);
        touch(overlay.collapsedPanel, MotionEvent.ACTION_UP, 5, 5);
        idleFor(400);
        assertTrue(overlay.expanded);
        assertEquals(TrainingFloatOverlay.dpToPx(activity, 200), overlay.layoutParams.width);

        // Two more seconds with no touches collapse it back to 22 dp.
        idleFor(2_000);
        assertFalse(overlay.expanded);
        assertEquals(TrainingFloatOverlay.dpToPx(activity, 22), overlay.layoutParams.width);
    }

    @Test
    public void withoutAnEngineShowAnswersAndAddsNoWindow() {
        // With the static Flutter engine cleared, show must still reply once but add no window.
        MainActivity.flutterEngine = null;
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("top"));
        assertEquals(1, reply.count);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void topPillExpandsOnSwipeDownAndShrinksToMiniOnSwipeUpUntilItComesBack() {
        Reply.call(activity, ChannelTestSupport.CHANNEL, "showTrainingQuickAction", training("top"));
        TrainingFloatOverlay overlay = TrainingFloatOverlay.getInstance();
        View header = overlay.contentLayout;
        // A 40 dp vertical move is the swipe distance used in both directions.
        int swipe = TrainingFloatOverlay.dpToPx(activity, 40);
        // Moving down 40 dp from y 50 expands the top pill, which then shows the next action name.
        touch(header, MotionEvent.ACTION_DOWN, 100, 50);
        touch(header, MotionEvent.ACTION_MOVE, 100, 50 + swipe);
        idleFor(400);
        assertTrue(overlay.expanded);
        assertTrue(shows(windows().get(0), "Incline press"));

        // Moving up 40 dp shrinks it to mini: the window height equals the status bar height and
        // the bottom row is invisible.
        touch(header, MotionEvent.ACTION_DOWN, 100, 200);
        touch(header, MotionEvent.ACTION_MOVE, 100, 200 - swipe);
        idleFor(400);
        assertFalse(overlay.expanded);
        assertEquals(overlay.getStatusBarHeight(), overlay.layoutParams.height);
        assertEquals(View.INVISIBLE, overlay.bottomLayout.getVisibility());

        // After a further 10.5 s, the mini state ends by itself: the height is back to
        // WRAP_CONTENT and the bottom row is fully opaque.
        idleFor(10_500);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, overlay.layoutParams.height);
        assertEquals(1f, overlay.bottomLayout.getAlpha(), 0f);
    }
}
