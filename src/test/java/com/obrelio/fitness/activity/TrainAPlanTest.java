/*
 * Drives the plan screen end to end under Robolectric against a local backend server, after a
 * fresh install and a login through the screens. The user adds two actions from the picker and
 * adds a second set to the first action. All three sets are completed, then the user finishes and
 * confirms the save dialog. The test then reads the server through the app's own HTTP client,
 * checking for exactly one plan and one history record that holds those sets. setUp and tearDown
 * start and stop a server for each test.
 */
package com.obrelio.fitness.activity;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.net.service.Statistic;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.util.UserStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.FitnessServer;

/** A new plan made on the plan screen, trained and finished, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TrainAPlanTest {

    /**
     * The local backend the app talks to, created in setUp and stopped in tearDown, so it lasts
     * for a single test.
     */
    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = OldAppTests.freshInstallWithServer();
        SPUtils.getInstance().put("SHOW_ARGUMENT", true);
        // Logs in through the real screens with this phone number, so the later server reads keyed
        // by UserStore.getUserId() run as this user.
        OldAppTests.logInThroughTheScreen(mServer, "13600003333");
        // no rest countdown between sets here (RestCountDownTest has it)
        SettingSP.setOpenAutoCuntTime(false);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds a picked action with only id, name, weight and the body part 胸 set. The second action
     * is picked at weight 0, and the final assertions expect its saved set to have weight 10.
     */
    private static ActionLibraryAction libraryAction(long id, String name, double weight) {
        ActionLibraryAction action = new ActionLibraryAction();
        action.setId(id);
        action.setActionName(name);
        action.setActionPositionName("胸");
        action.setWeight(weight);
        return action;
    }

    /**
     * Depth-first search that checks the root before its children, in child index order, and
     * returns the first TextView whose text equals the string. It returns null when nothing
     * matches, so a caller that clicks the result throws NullPointerException.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Forces a measure and a layout at 1080 by 4000 pixels so the RecyclerView binds view holders.
     * Without this, findViewHolderForAdapterPosition can return null. It is called again after
     * each data change because new rows bind only on the next layout.
     */
    private static RecyclerView laidOut(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void aNewPlanWithTwoActionsAndThreeFinishedSetsIsSavedWithOneRecordOfThoseSets() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first forced layout.
        ActivityController<UserPlanActivity> controller = Robolectric.buildActivity(UserPlanActivity.class).setup();
        UserPlanActivity screen = controller.get();

        // add two actions from the action library
        RecyclerView list = laidOut(screen);
        // The add row is found by its label. Clicking it starts the picker for a result, which the
        // shadow records instead of launching.
        withText(list, "添加动作").performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectActionActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ActionLibraryAction> picked = new ArrayList<>();
        picked.add(libraryAction(1, "杠铃卧推", 60));
        picked.add(libraryAction(2, "哑铃飞鸟", 0));
        // Hands the picker's OK result straight to the screen, with the two actions under
        // SELECT_ACTION_RESULT.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECT_ACTION_RESULT", picked));
        // Runs the main-looper work posted by the result so that the adapter holds both cards
        // before the next layout.
        shadowOf(Looper.getMainLooper()).idle();

        // the first action's card is open: a second set for it, three sets in all; then each set is done
        list = laidOut(screen);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count_list).getVisibility());
        // Adds one set to the first card. The loop below then completes 2 sets on card 0 and 1 on
        // card 1, giving the 3 asserted after it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int done = 0;
        for (int card = 0; card < 2; card++) {
            list = laidOut(screen);
            if (card > 0) {
                // tapping a closed card opens it
                list.findViewHolderForAdapterPosition(card).itemView.performClick();
                list = laidOut(screen);
            }
            // Read after the relayout, so its children are the bound set rows of the now-open
            // card.
            ViewGroup sets = list.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.count_list);
            for (int i = 0; i < sets.getChildCount(); i++) {
                Thread.sleep(510); // a tick takes one click per 500 ms
                sets.getChildAt(i).findViewById(R.id.complete).performClick();
                done++;
            }
        }
        assertEquals(3, done);
        assertTrue(screen.hasHistory());

        // finish, and save the training
        Thread.sleep(510);
        // The same 500 ms throttle applies to the finish button, hence the sleep before it.
        screen.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save confirmation is the dialog fragment tagged MyAlertFragment, and its right
        // button confirms.
        DialogFragment save = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MyAlertFragment");
        save.getView().findViewById(R.id.right_button).performClick();
        // Blocks until the screen is finishing, which the test takes as the point where the save
        // has gone through.
        await(screen::isFinishing);

        // Synchronous HTTP read as the logged-in user: exactly one plan must exist, the one just
        // made.
        List<PlanItem> mine = NetService.getHttpClient().create(Plan.class)
                .getMine(new MainRecommend(UserStore.getUserId())).execute().body().getResult();
        assertEquals(1, mine.size());
        List<FitnessHistory> records = NetService.getHttpClient().create(Statistic.class)
                .getPlanHistoryByPlanId(new PlanBaseParam(mine.get(0).getPlanId(), 2)).execute().body().result;
        assertEquals(1, records.size());
        FitnessHistory record = records.get(0);
        // Both actions are kept in picked order. The bench press keeps its two sets, with the
        // picked weight 60 and the added set marked complete. The fly's single set is stored with
        // weight 10.
        assertEquals(2, record.actions.size());
        assertEquals("杠铃卧推", record.actions.get(0).getActionName());
        List<ActionCount> bench = record.actions.get(0).getGroups();
        assertEquals(2, bench.size());
        assertEquals(60, bench.get(0).getWeight(), 0);
        assertTrue(bench.get(1).isComplete());
        assertEquals(1, record.actions.get(1).getGroups().size());
        assertEquals(10, record.actions.get(1).getGroups().get(0).getWeight(), 0);
    }
}
