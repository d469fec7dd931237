/*
 * Trains and finishes plans through the plan screens' presenters against a local FitnessServer,
 * after a fresh install and a login made through the screens. Two paths are covered. In the first,
 * PlanDetailBasePresenter.removeEmptyCount trims the finishing param to completed sets, then
 * UserPlanPresenter creates or updates the plan and saves the history. In the second, the test
 * uses synchronous NetService calls to read back what the server stored. Stub views record what
 * the presenters report: the plan id calls as tagged strings, and saveSuccess as a counter. The
 * test also subscribes on the default EventBus to catch the CompletePlanEvent sent on finishing.
 */
package com.obrelio.fitness.presenter;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.event.CompletePlanEvent;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.result.MainPlanModel;
import com.obrelio.fitness.net.result.PlanDetailModel;
import com.obrelio.fitness.net.result.PlanHistory;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.net.service.Statistic;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;
import com.obrelio.fitness.view.IPlanDetailBaseView;
import com.obrelio.fitness.view.IUserPlanView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FitnessServer;

/** A plan trained and finished through the plan screens' presenters, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PlanTrainingTest {

    private FitnessServer mServer;
    private FragmentActivity mActivity;
    /**
     * Filled by onCompleted from EventBus; one entry per CompletePlanEvent posted while this test
     * is registered.
     */
    private final List<CompletePlanEvent> mCompleted = new ArrayList<>();

    /** What the plan screen is told by UserPlanPresenter. */
    private final List<String> mToldIds = new ArrayList<>();
    /**
     * Counts saveSuccess calls; the first test waits on it reaching 1 to know the whole save has
     * finished.
     */
    private int mSaved;
    /**
     * Each id is prefixed with "new:" or "update:", so one list shows both which call was made and
     * in what order.
     */
    private final IUserPlanView mScreen = new IUserPlanView() {
        @Override
        public void saveSuccess() {
            mSaved++;
        }

        @Override
        public void updateSuccess(String id) {
            mToldIds.add("update:" + id);
        }

        @Override
        public void updatePlanId(String id) {
            mToldIds.add("new:" + id);
        }

        @Override
        public Context getContext() {
            return mActivity;
        }
    };

    /**
     * Only getActivity is used; removeEmptyCount is the one base presenter method called here.
     */
    private final IPlanDetailBaseView mBaseScreen = new IPlanDetailBaseView() {
        @Override
        public void loadComplete(PlanDetailModel planDetail) {
        }

        @Override
        public void savePlanHistorySuccess() {
        }

        @Override
        public FragmentActivity getActivity() {
            return mActivity;
        }

        @Override
        public void selectImage() {
        }
    };

    /**
     * Receives events only while registered, which runs from setUp to tearDown.
     */
    @Subscribe
    public void onCompleted(CompletePlanEvent event) {
        mCompleted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh install with its own server, which tearDown stops.
        mServer = OldAppTests.freshInstallWithServer();
        SPUtils.getInstance().put("SHOW_ARGUMENT", true);
        // Later calls use UserStore.getUserId(), which is expected to hold the id of the user
        // logged in here.
        OldAppTests.logInThroughTheScreen(mServer, "13800001111");
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so leaving this instance registered would collect
        // events from later tests.
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    private static ActionCount set(double weight, int count, boolean done, long at) {
        ActionCount set = new ActionCount(weight, count);
        set.setComplete(done);
        // An unfinished set gets completion time 0; only finished sets carry a time.
        set.setCompleteTime(done ? at : 0);
        return set;
    }

    private static PlanAction action(long id, String name, ActionCount... sets) {
        PlanAction action = new PlanAction();
        action.setActionId(id);
        action.setActionName(name);
        action.setActionPositionName("胸");
        // Every action starts at 1000 ms, which is the base for the action times the tests check.
        action.setStartTime(1000);
        action.setGroups(new ArrayList<>(Arrays.asList(sets)));
        return action;
    }

    /** The param the plan screen builds on finishing (UserPlanActivity.savePlanHistory). */
    private static PlanDetailParam finishing(String planId, String name, List<PlanAction> actions) {
        PlanDetailParam param = new PlanDetailParam();
        param.planType = 2;
        param.planId = planId;
        param.planName = name;
        param.actions = actions;
        param.startTime = System.currentTimeMillis() - 600000;
        param.endTime = System.currentTimeMillis();
        param.time = 600;
        return param;
    }

    @Test
    public void aNewPlanTrainedWithTwoActionsAndThreeSetsIsSavedWithOneRecordOfThoseSets() throws Exception {
        List<PlanAction> actions = new ArrayList<>(Arrays.asList(
                action(1, "杠铃卧推", set(60, 10, true, 61000), set(70, 8, true, 121000), set(80, 6, false, 0)),
                action(2, "引体向上", set(0, 12, true, 181000), set(0, 10, false, 0))));
        PlanDetailParam param = finishing(null, "胸背训练", actions);

        // Trimming runs first, so the save only sees finished sets.
        new PlanDetailBasePresenter(mActivity, mBaseScreen).removeEmptyCount(param);
        new UserPlanPresenter(mScreen).savePlan(param);
        // await polls until the presenter reports the save through the view.
        await(() -> mSaved == 1);

        // the new plan was created first and the screen got its id, then the training was finished
        assertEquals(1, mToldIds.size());
        // The param started with a null plan id, so the id read here is the one the presenter
        // wrote into it after creating the plan.
        String planId = param.planId;
        assertEquals("new:" + planId, mToldIds.get(0));
        // execute() runs the call synchronously on the test thread and returns the response body.
        MainPlanModel mine = NetService.getHttpClient().create(Plan.class)
                .getMine(new MainRecommend(UserStore.getUserId())).execute().body();
        assertEquals(1, mine.getResult().size());
        PlanItem item = mine.getResult().get(0);
        assertEquals(planId, item.getPlanId());
        assertEquals("胸背训练", item.getPlanName());

        // one record, holding the three finished sets only
        PlanHistory history = NetService.getHttpClient().create(Statistic.class)
                .getPlanHistoryByPlanId(new PlanBaseParam(planId, 2)).execute().body();
        assertEquals(1, history.result.size());
        FitnessHistory record = history.result.get(0);
        assertEquals(2, record.actions.size());
        List<ActionCount> bench = record.actions.get(0).getGroups();
        assertEquals(2, bench.size());
        assertEquals(60, bench.get(0).getWeight(), 0);
        // The bench press keeps its 60 kg and 8-rep sets; the unfinished 80 kg set is gone.
        assertEquals(8, bench.get(1).getCount());
        assertEquals(1, record.actions.get(1).getGroups().size());
        assertEquals(12, record.actions.get(1).getGroups().get(0).getCount());
        // the time of an action runs from its start to its last finished set
        assertEquals(120, record.actions.get(0).getTime());

        // the main screen hears of the finished plan (it shows the share dialog)
        assertEquals(1, mCompleted.size());
        // assertSame: the event carries the very param that was saved, not a copy.
        assertSame(param, mCompleted.get(0).getParam());
    }

    @Test
    public void finishingKeepsASupersetsSubSetsWithItsFinishedSetsAndDropsActionsWithNone() {
        // The first and third sets are done, at 5000 and 9000 ms.
        PlanAction superset = action(1, "卧推+飞鸟", set(60, 10, true, 5000), set(60, 10, false, 0), set(60, 10, true, 9000));
        superset.setSubActionId(9);
        superset.setSubActionName("哑铃飞鸟");
        // The sub-sets are paired with the main sets by index: 10, 12 and 14 kg.
        superset.setSubGroups(new ArrayList<>(Arrays.asList(new ActionCount(10, 12), new ActionCount(12, 12), new ActionCount(14, 12))));
        // None of this action's sets is done, so trimming is expected to drop the whole action.
        PlanAction untouched = action(2, "深蹲", set(100, 5, false, 0));
        List<PlanAction> onScreen = new ArrayList<>(Arrays.asList(superset, untouched));
        PlanDetailParam param = finishing("7", "超级组", onScreen);

        new PlanDetailBasePresenter(mActivity, mBaseScreen).removeEmptyCount(param);

        assertEquals(1, param.actions.size());
        PlanAction saved = param.actions.get(0);
        assertEquals(2, saved.getGroups().size());
        // the sub-sets stay paired with the sets finished: the first and the third
        assertEquals(2, saved.getSubGroups().size());
        assertEquals(10, saved.getSubGroups().get(0).getWeight(), 0);
        assertEquals(14, saved.getSubGroups().get(1).getWeight(), 0);
        assertTrue(saved.isSupperAction());
        // The last finished set is at 9000 ms and the action starts at 1000 ms: 8000 ms, reported
        // as 8 s.
        assertEquals(8, saved.getTime());
        // the screen's own list is left as it was
        assertEquals(3, superset.getGroups().size());
        assertEquals(3, superset.getSubGroups().size());
        assertEquals(2, onScreen.size());
    }

    @Test
    public void aPlanWithoutActionsIsNotSentAndAnEditTheServerRefusesTellsTheScreenNothing() throws Exception {
        UserPlanPresenter presenter = new UserPlanPresenter(mScreen);
        presenter.updatePlan(finishing(null, "空计划", new ArrayList<>()));
        // An empty action list and a null one are both expected to be held back without any call
        // reaching the screen.
        presenter.updatePlan(finishing(null, "空计划", null));

        // a recommended (system) plan is not the user's own: the server refuses the edit
        MainPlanModel recommended = NetService.getHttpClient().create(Plan.class)
                .getRecommend(new MainRecommend(UserStore.getUserId())).execute().body();
        PlanItem system = recommended.getResult().get(0);
        presenter.updatePlan(finishing(system.getPlanId(), "改名", new ArrayList<>(Arrays.asList(
                action(1, "杠铃卧推", set(60, 10, false, 0))))));
        // The refusal surfaces only as a toast, so the test waits for its text.
        await(() -> "只能修改自己的计划".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(mToldIds.isEmpty());
        assertEquals(0, mSaved);
        assertTrue(NetService.getHttpClient().create(Plan.class)
                .getMine(new MainRecommend(UserStore.getUserId())).execute().body().getResult().isEmpty());
        MainPlanModel again = NetService.getHttpClient().create(Plan.class)
                .getRecommend(new MainRecommend(UserStore.getUserId())).execute().body();
        // The recommended plan keeps its name, so the refused edit changed nothing on the server.
        assertEquals(system.getPlanName(), again.getResult().get(0).getPlanName());
        assertFalse("改名".equals(again.getResult().get(0).getPlanName()));
    }
}
