/*
 * Drives the plan tab of MainActivity under Robolectric against a local FitnessServer, starting
 * each test from a fresh install logged in through the login screen. The tests open the tab, then
 * work its two ViewPager2 pages (index 0 my plans, index 1 recommended plans) through row popup
 * menus, the unfinished-training banner and its confirmation dialog. Results are checked on the
 * pages' adapter data and also straight against the server through the Retrofit Plan service, so a
 * test can tell a real server change from a changed screen. Replies come back on OkHttp threads
 * and are handled on the main looper, so tests drain the dispatcher or wait, then idle the looper
 * before asserting.
 */
package com.obrelio.fitness.fragment;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.MainActivity;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.MainRecommend;
import com.obrelio.fitness.net.param.PlanBaseParam;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;

import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.util.HistoryManager;
import com.obrelio.fitness.activity.ResumePlanActivity;
import androidx.fragment.app.DialogFragment;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.FitnessServer;

/** The 计划 tab of the older main screen: my plans and the recommended plans, on the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PlanTabTest {

    /**
     * Created in setUp and stopped in tearDown, so each test starts with its own server state.
     */
    private FitnessServer mServer;
    /**
     * Set only by openPlanTab and cleared by a test that destroys the activity itself; tearDown
     * skips the lifecycle calls while it is null.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() throws Exception {
        mServer = OldAppTests.freshInstallWithServer();
        SPUtils.getInstance().put("SHOW_ARGUMENT", true);
        OldAppTests.logInThroughTheScreen(mServer, "13700002222");
    }

    @After
    public void tearDown() {
        if (mMain != null) mMain.pause().stop().destroy();
        mServer.stop();
    }

    private MainFragment openPlanTab() {
        // setup() takes the activity to resumed; idling the main looper afterwards lets the nav
        // host commit its start destination before it is looked up.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = mMain.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The tab is the nav host's primary navigation fragment, so the cast holds only while the
        // plan tab is the destination on top.
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The page's list of plans, laid out. */
    private static RecyclerView list(MainPlanFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // A fixed 1080x1920 measure and layout makes the RecyclerView bind rows;
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static MainPlanFragment page(MainFragment tab, int index) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which with default
        // ids is the position; the result is null until the pager has created that page, which is
        // why the tests wait on it.
        return (MainPlanFragment) tab.getChildFragmentManager().findFragmentByTag("f" + index);
    }

    /** Opens the row's menu and picks the entry. */
    private static void menu(MainPlanFragment page, int row, String entry) {
        RecyclerView list = list(page);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more).performClick();
        // The popup is taken from Robolectric's record of the latest PopupWindow shown, not
        // reached through the row, and must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup rows = popup.getContentView().findViewById(R.id.parent_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i);
            // Entries are matched on their title text; contentEquals compares against the
            // CharSequence directly, and the first match is clicked and ends the search.
            if (entry.contentEquals(((TextView) item.findViewById(R.id.title)).getText())) {
                item.performClick();
                return;
            }
        }
        // Reached only when no entry's title matches, so a renamed entry fails here rather than in
        // a later wait.
        throw new AssertionError("no menu entry " + entry);
    }

    private static List<PlanItem> planNames(MainPlanFragment page) {
        // The adapter's own backing list, so waits on it see each reload the page makes.
        return page.mAdapter.getData();
    }

    @Test
    public void aRecommendedPlanCopiedToMineIsAmongMyPlans() throws Exception {
        MainFragment tab = openPlanTab();
        ViewPager2 pager = tab.getView().findViewById(R.id.body);
        // no plans of mine yet: the tab turns to the recommended plans
        await(() -> pager.getCurrentItem() == 1 && page(tab, 1) != null && !planNames(page(tab, 1)).isEmpty());
        MainPlanFragment mine = page(tab, 0);
        // The status view shown on page 0 is my plans' empty state.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.status_view).getVisibility());
        MainPlanFragment recommended = page(tab, 1);
        String name = planNames(recommended).get(0).getPlanName();

        menu(recommended, 0, "复制到我的计划");
        // The copy's success is only signalled by its toast, so the wait is on that exact text
        // before the pages are switched.
        await(() -> "复制成功，请到我的计划列表中查看".equals(ShadowToast.getTextOfLatestToast()));

        pager.setCurrentItem(0);
        // Turning back to page 0 reloads it; the wait ends once exactly one plan is listed, and
        // its name must match the copied one.
        await(() -> planNames(mine).size() == 1);
        assertEquals(name, planNames(mine).get(0).getPlanName());
        // Asking the server directly shows the copy was stored once, not only listed.
        assertEquals(1, NetService.getHttpClient().create(Plan.class)
                .getMine(new MainRecommend(UserStore.getUserId())).execute().body().getResult().size());

        // back on the screen, each page reloads and still lists each plan once
        mMain.pause().resume();
        pager.setCurrentItem(1);
        // Pause and resume make both pages reload; draining the OkHttp dispatcher means every
        // reload has been answered, and idling then runs the queued callbacks.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) NetService.getHttpClient().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // One plan on each page means the reloads replaced their lists instead of appending to
        // them.
        assertEquals(1, planNames(mine).size());
        assertEquals(1, planNames(recommended).size());
    }

    @Test
    public void aCopyAnsweredAfterTheScreenIsClosedIsKept() throws Exception {
        MainFragment tab = openPlanTab();
        await(() -> page(tab, 1) != null && !planNames(page(tab, 1)).isEmpty());
        menu(page(tab, 1), 0, "复制到我的计划");
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) NetService.getHttpClient().callFactory()).dispatcher();
        // Polls up to 500 times at 20 ms, about 10 seconds, until the copy request has left the
        // dispatcher, so its reply is queued on the main looper but not yet run.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) Thread.sleep(20);
        // the reply waits on the main thread while the screen is closed, and is handled after
        mMain.pause().stop().destroy();
        // Cleared so tearDown does not drive the destroyed activity through pause and stop again.
        mMain = null;
        // Runs the queued copy reply after the activity is gone; the test passes if that does not
        // throw and the server still holds exactly one copy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, NetService.getHttpClient().create(Plan.class)
                .getMine(new MainRecommend(UserStore.getUserId())).execute().body().getResult().size());
    }

    @Test
    public void aPlanTheServerWillNotDeleteStaysInMyList() throws Exception {
        // Two copies of the first recommended plan are made through the API before the screen
        // opens, so my plans starts with two rows.
        Plan plans = NetService.getHttpClient().create(Plan.class);
        PlanItem system = plans.getRecommend(new MainRecommend(UserStore.getUserId())).execute().body().getResult().get(0);
        assertEquals(200, plans.copyPlan(new PlanBaseParam(system.getPlanId(), 1)).execute().body().getCode());
        assertEquals(200, plans.copyPlan(new PlanBaseParam(system.getPlanId(), 1)).execute().body().getCode());

        MainFragment tab = openPlanTab();
        await(() -> page(tab, 0) != null && planNames(page(tab, 0)).size() == 2);
        MainPlanFragment mine = page(tab, 0);
        PlanItem first = planNames(mine).get(0);

        // deleted meanwhile on another device: the server no longer has it and refuses
        assertEquals(200, plans.deletePlan(new PlanBaseParam(first.getPlanId(), 2)).execute().body().getCode());
        // Deleting the plan the server has just removed ends in its refusal toast, with both rows
        // kept and the first still in place.
        menu(mine, 0, "删除计划");
        await(() -> "计划不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, planNames(mine).size());
        assertEquals(first.getPlanId(), planNames(mine).get(0).getPlanId());

        // a delete the server accepts takes the plan off the list
        menu(mine, 1, "删除计划");
        await(() -> planNames(mine).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The row left is the first plan, so the accepted delete removed row 1 and not the refused
        // one.
        assertEquals(first.getPlanId(), planNames(mine).get(0).getPlanId());
    }

    @Test
    public void anUnfinishedTrainingIsOfferedOnMyPlansAndResumesOnThePlanScreen() throws Exception {
        // what the plan screen keeps of a training left unfinished
        PlanAction bench = new PlanAction();
        bench.setActionId(1);
        bench.setActionName("杠铃卧推");
        ActionCount first = new ActionCount(60, 10);
        // One set is complete and one open, and startTime lies a minute back; putting this in
        // HistoryManager before the activity starts is what makes my plans show the resume banner.
        first.setComplete(true);
        bench.setGroups(new ArrayList<>(Arrays.asList(first, new ActionCount(60, 10))));
        PlanDetailParam left = new PlanDetailParam();
        left.planType = 2;
        left.planName = "周一胸";
        left.actions = new ArrayList<>(Collections.singletonList(bench));
        left.startTime = System.currentTimeMillis() - 60000;
        HistoryManager.getManager().put(left);

        MainFragment tab = openPlanTab();
        await(() -> page(tab, 0) != null && page(tab, 0).getView() != null);
        View mine = page(tab, 0).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.history_resume_parent).getVisibility());
        // The banner title is the plan name followed by 未完成.
        assertEquals("周一胸 未完成", ((TextView) mine.findViewById(R.id.title)).getText().toString());

        mine.findViewById(R.id.resume).performClick();
        // The Intent is taken from the shadow activity instead of launching a screen, and the
        // banner is already hidden after the same click.
        Intent resume = shadowOf(mMain.get()).getNextStartedActivity();
        assertEquals(ResumePlanActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(View.GONE, mine.findViewById(R.id.history_resume_parent).getVisibility());

        ActivityController<com.obrelio.fitness.activity.ResumePlanActivity> screen =
                Robolectric.buildActivity(ResumePlanActivity.class, resume).setup();
        assertEquals("周一胸", ((TextView) screen.get().findViewById(R.id.title)).getText().toString());
        assertTrue(screen.get().hasHistory());

    }

    @Test
    public void closingTheUnfinishedTrainingAsksAndThenForgetsIt() throws Exception {
        PlanDetailParam left = new PlanDetailParam();
        left.planType = 2;
        left.planName = "周二背";
        left.actions = new ArrayList<>();
        // A training with no actions is enough for the banner; only its name is checked later.
        HistoryManager.getManager().put(left);

        MainFragment tab = openPlanTab();
        await(() -> page(tab, 0) != null && page(tab, 0).getView() != null);
        View mine = page(tab, 0).getView();
        mine.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button opens a confirmation DialogFragment on the activity's fragment manager,
        // which is committed only once the looper idles.
        DialogFragment ask = (DialogFragment)
                mMain.get().getSupportFragmentManager().findFragmentByTag("MyAlertFragment");
        // 取消 keeps it
        ask.getView().findViewById(R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.history_resume_parent).getVisibility());
        // HistoryManager still returns the same training after the left button.
        assertEquals("周二背", HistoryManager.getManager().get().planName);

        Thread.sleep(550); // the button takes one click per 500 ms
        mine.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because the first dialog was dismissed by the left button.
        ask = (DialogFragment) mMain.get().getSupportFragmentManager().findFragmentByTag("MyAlertFragment");
        ask.getView().findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mine.findViewById(R.id.history_resume_parent).getVisibility());
        // Confirming with the right button hides the banner and empties HistoryManager.
        assertTrue(HistoryManager.getManager().get() == null);
    }
}
