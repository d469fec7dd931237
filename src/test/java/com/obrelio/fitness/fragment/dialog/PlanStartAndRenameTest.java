/*
 * Exercises the plan screen's start overlay (StartPlanDialog) and its rename page (a single-input
 * dialog built by SingleInputFactory) inside a bare FragmentActivity under Robolectric. Each test
 * shows a dialog and finds it by its fragment tag after draining the main looper. It then drives
 * the dialog's views with touches or clicks and advances the looper clock where a delay matters.
 * Finally it checks two things: how often the start callback ran (or what the rename listener
 * received), and whether the fragment is still attached.
 */
package com.obrelio.fitness.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputFactory;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The plan screen's long-press start overlay and its rename page, as PlanDetailBaseActivity opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PlanStartAndRenameTest {

    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialog fragment
        // transactions can commit against its fragment manager.
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Showing and dismissing a DialogFragment are committed through posted transactions, so the
     * looper is idled before the lookup. A null result means no fragment with that tag is
     * attached, which is how the tests assert that a dialog has closed.
     */
    private DialogFragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (10, 10) with down time and event time both set to now. Only
        // the action differs between calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // The event is handed back to the MotionEvent pool once the view has dispatched it.
        event.recycle();
    }

    @Test
    public void holdingTheStartRingStartsThePlanAndClosesTheOverlay() {
        // A one-element array lets the lambda increment a counter that the test reads afterwards,
        // since a captured local must be effectively final.
        int[] started = {0};
        StartPlanDialog.show(mActivity, () -> started[0]++);
        DialogFragment overlay = shown("StartPlanDialog");
        assertNotNull(overlay);

        View ring = overlay.getView().findViewById(R.id.click_long_progress);
        touch(ring, MotionEvent.ACTION_DOWN);
        // Advances the paused main looper's clock by 3 s, running every callback posted within
        // that window; the test expects the hold to have completed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, started[0]);
        // Starting the plan also dismisses the overlay, so the tag no longer resolves.
        assertNull(shown("StartPlanDialog"));
    }

    @Test
    public void releasingTheRingEarlyOrClosingStartsNothing() {
        int[] started = {0};
        StartPlanDialog.show(mActivity, () -> started[0]++);
        DialogFragment overlay = shown("StartPlanDialog");
        View ring = overlay.getView().findViewById(R.id.click_long_progress);

        touch(ring, MotionEvent.ACTION_DOWN);
        touch(ring, MotionEvent.ACTION_UP);
        // 4 s is longer than the 3 s that completes a hold, so any completion still queued from
        // the down event would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, started[0]);
        // An early release leaves the overlay open for another try.
        assertNotNull(shown("StartPlanDialog"));

        overlay.getView().findViewById(R.id.close).performClick();
        assertNull(shown("StartPlanDialog"));
        // The clock is advanced again after closing, to show that no pending start fires once the
        // overlay is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, started[0]);
    }

    @Test
    public void aTouchTheSystemCancelsOnTheRingStartsNothing() {
        int[] started = {0};
        StartPlanDialog.show(mActivity, () -> started[0]++);
        DialogFragment overlay = shown("StartPlanDialog");
        View ring = overlay.getView().findViewById(R.id.click_long_progress);

        // the system takes the touch away, so the finger is no longer on the ring
        touch(ring, MotionEvent.ACTION_DOWN);
        touch(ring, MotionEvent.ACTION_CANCEL);
        // As with an early release, 4 s covers a full hold, so a cancel must leave nothing queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, started[0]);
        assertNotNull(shown("StartPlanDialog"));
    }

    @Test
    public void theNameTypedOnTheRenamePageIsTheNameReturned() {
        List<SuggestBaseModel> returned = new ArrayList<>();
        // The complete listener receives a SuggestBaseModel whose name field is the text typed;
        // the list collects every call, so its size counts them.
        SingleInputFactory.newInstance().setTitle("修改计划名称").setCompleteListener(returned::add)
                .create(mActivity.getSupportFragmentManager());
        DialogFragment page = shown("SingleInputDialogFragment");
        View view = page.getView();
        View complete = view.findViewById(R.id.title_complete);
        EditText input = view.findViewById(R.id.input_edit);
        // nothing typed yet: 完成 is off and looks it
        assertFalse(complete.isEnabled());
        // The disabled look is checked against the color resolved from the activity's theme, not
        // against a raw value.
        assertEquals(mActivity.getColor(R.color.color_neutrals_999999), ((TextView) complete).getCurrentTextColor());
        input.setText("周");
        // Typing and then clearing shows the button turns off again, not merely that it starts
        // off.
        input.setText("");
        assertFalse(complete.isEnabled());

        input.setText("周三练胸");
        assertTrue(complete.isEnabled());
        complete.performClick();

        assertEquals(1, returned.size());
        assertEquals("周三练胸", returned.get(0).name);
        // Completing with a valid name dismisses the page.
        assertNull(shown("SingleInputDialogFragment"));
    }

    @Test
    public void aNameOverTheLimitIsNotReturnedAndThePageStays() {
        List<SuggestBaseModel> returned = new ArrayList<>();
        SingleInputFactory.newInstance().setTitle("修改计划名称").setCompleteListener(returned::add)
                .create(mActivity.getSupportFragmentManager());
        DialogFragment page = shown("SingleInputDialogFragment");
        ((EditText) page.getView().findViewById(R.id.input_edit)).setText("一二三四五六七八九十一二三四五六七八九十一");
        page.getView().findViewById(R.id.title_complete).performClick();

        assertTrue(returned.isEmpty());
        assertEquals("输入字数不能超过20个字，请调整后重试", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown("SingleInputDialogFragment"));

        // Cancel dismisses the page without calling the complete listener.
        page.getView().findViewById(R.id.title_cancel).performClick();
        assertNull(shown("SingleInputDialogFragment"));
        assertTrue(returned.isEmpty());
    }
}
