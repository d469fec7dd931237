/*
 * Runs TimerCountDownDialog against a real CountdownService started by Robolectric, with the
 * shadow application handing that service's binder to any bind request for the service's
 * component. The dialog receives a stub plan screen. That stub supplies the test's CountDownHelper
 * and records, in mShownBack, the two ints the dialog passes to showCountDown when the rest ends.
 * The tests cover four things: reading the helper's max time, the settings wheel, the increase,
 * reduce and skip buttons, and recreating the activity while a rest runs. The countdown runs on
 * real time, so tests wait with await or Thread.sleep rather than only advancing the looper clock.
 */
package com.obrelio.fitness.fragment.dialog;

import static com.obrelio.fitness.OldAppTests.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.SettingActionDialog;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.service.CountDownHelper;
import com.obrelio.fitness.service.CountdownService;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.view.IPlanDetailAdaperView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The rest countdown between sets, on the plan screen's bound countdown service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RestCountDownTest {

    private ActivityController<FragmentActivity> mController;
    private FragmentActivity mActivity;
    private ServiceController<CountdownService> mService;
    private CountDownHelper mHelper;
    /**
     * One shared action: the dialog must pass this very object back to showCountDown, and the
     * settings page is expected to write the chosen rest time into it.
     */
    private final PlanAction mAction = new PlanAction();
    /** What the plan screen is handed back when the countdown closes: elapsed, rest time. */
    private int[] mShownBack;

    private final IPlanDetailAdaperView mScreen = new IPlanDetailAdaperView() {
        @Override
        public FragmentActivity getActivity() {
            return mActivity;
        }

        @Override
        public void showCountDown(int time, int position, PlanAction action, boolean isCanEdit) {
            // Reference equality, not equals, so a copied action would fail here.
            assertTrue(action == mAction);
            mShownBack = new int[]{time, position};
        }

        @Override
        public void countComplete() {
        }

        @Override
        public void openTimer() {
        }

        @Override
        public void setEdit() {
        }

        // The dialog reads the helper through the screen, which is why the test can assert on
        // mHelper.getMaxTime().
        @Override
        public CountDownHelper getCountDownHelper() {
            return mHelper;
        }
    };

    @Before
    public void setUp() {
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        mActivity = mController.get();
        // the host has no notification sound to ring at the end of a rest: the reminder is off
        SettingSP.setAudibleReminder(false);
        // the system binds the declared service: here the test hands over the service it runs
        mService = Robolectric.buildService(CountdownService.class).create();
        // The binding is registered before the helper is built and before the looper is idled, so
        // any bind request made in that time is answered with the running service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(mActivity, CountdownService.class), mService.get().onBind(new Intent()));
        mHelper = new CountDownHelper(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Destroys the service after each test, so no countdown carries over into the next test.
        mService.destroy();
    }


    private DialogFragment countdown() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null once the countdown dialog has been dismissed; the tests use this to tell
        // that the rest has ended.
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("TimerCountDownDialog");
    }

    @Test
    public void theRestCountsDownAndClosesHandingTheTimeBackToThePlan() throws Exception {
        // 1500 ms of rest; the helper's max time is expected to equal it straight away.
        TimerCountDownDialog.show(mScreen, 1500, false, mAction);
        assertNotNull(countdown());
        assertEquals(1500, mHelper.getMaxTime());

        // Waits until the dialog closes on its own at the end of the rest.
        await(() -> countdown() == null);
        // Because the rest runs to its end, the first value handed back is expected to be more
        // than the full 1500 ms, while the second is the rest time itself.
        assertTrue(mShownBack[0] > 1500);
        assertEquals(1500, mShownBack[1]);
    }

    @Test
    public void aRestTimeChosenInTheSettingsIsTheRunningCountdownsRestTime() throws Exception {
        TimerCountDownDialog.show(mScreen, 30000, false, mAction);
        DialogFragment dialog = countdown();
        dialog.getView().findViewById(R.id.setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingActionDialog);
        WheelView wheel = settings.findViewById(R.id.wheel_view);
        // offered: the default rest time, 60 s
        assertEquals("60", wheel.getCurrentItem());
        // The wheel entry set here is expected to mean 20 s, which the next two assertions read
        // back as 20000 ms.
        wheel.setValue(2);
        settings.findViewById(R.id.complete).performClick();

        // The chosen time updates both the running helper and the action, so each test checks
        // both.
        assertEquals(20000, mHelper.getMaxTime());
        assertEquals(20000, mAction.getRestTime());
        // the next settings page offers the action's own rest time
        dialog.getView().findViewById(R.id.setting).performClick();
        assertEquals("20", ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view)).getCurrentItem());
    }

    @Test
    public void restCanBeLengthenedButNotCutBelowTenSecondsAndSkippingEndsIt() throws Exception {
        TimerCountDownDialog.show(mScreen, 10000, false, mAction);
        DialogFragment dialog = countdown();
        // Lets some real time pass so the countdown has started consuming the rest before the
        // buttons are pressed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // 10 s with some already gone would leave under 10 s after a cut: refused
        dialog.getView().findViewById(R.id.reduce).performClick();
        assertEquals("休息时间不能小于10S", ShadowToast.getTextOfLatestToast());
        // The refused cut leaves the max time untouched.
        assertEquals(10000, mHelper.getMaxTime());

        // Each press moves the rest by 10 s: 10000 goes to 20000, and a reduce then returns it to
        // 10000, which is accepted this time.
        dialog.getView().findViewById(R.id.increase).performClick();
        assertEquals(20000, mHelper.getMaxTime());
        dialog.getView().findViewById(R.id.reduce).performClick();
        assertEquals(10000, mHelper.getMaxTime());

        // Skipping dismisses the dialog at once instead of waiting for the countdown.
        dialog.getView().findViewById(R.id.jump).performClick();
        assertNull(countdown());
        // skipping counts the whole rest as taken
        assertEquals(10000, mShownBack[0]);
        // The rest time handed back is the current max, 10000, after the increase and reduce.
        assertEquals(10000, mShownBack[1]);
    }

    @Test
    public void aCountdownTheSystemRestoresWithoutItsPlanScreenClosesInsteadOfCrashing() throws Exception {
        TimerCountDownDialog.show(mScreen, 30000, false, mAction);
        assertNotNull(countdown());

        // the screen is recreated (e.g. a configuration change) while the rest runs
        mActivity = mController.recreate().get();
        // After recreation the tag no longer resolves: the restored dialog has no screen to report
        // to, and the test expects it to be gone rather than crash.
        assertNull(countdown());
    }
}
