/*
 * Exercises the action-library tab of the main screen and the screens it reaches, all under
 * Robolectric against a local backend after a fresh install and login. The covered paths are
 * adding a custom action with a new personal instrument and a picture, searching, and the detail
 * sheet with its ideas tab. They also include the selecting variant with its cap, deleting actions
 * and instruments, activity recreation, and cached data after the server stops. Tests drive the UI
 * by clicks and typed text, then often check server state through the app's own HTTP client.
 * Shared helpers bind rows by scrolling or forcing layout, read adapter data, find dialog
 * fragments by tag, and poll with await until asynchronous loads land.
 */
package com.obrelio.fitness.fragment;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.AddIdeaActivity;
import com.obrelio.fitness.activity.AddNewActionActivity;
import com.obrelio.fitness.activity.MainActivity;
import com.obrelio.fitness.activity.SearchActionActivity;
import com.obrelio.fitness.activity.SelectActionActivity;
import com.obrelio.fitness.dialog.ActionDetailDialog;
import com.obrelio.fitness.dialog.SelectInstrumentDialog;
import com.obrelio.fitness.event.UpdateActions;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.modle.Idea;
import com.obrelio.fitness.modle.Instrument;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.BaseParam;
import com.obrelio.fitness.net.param.CreateActionParam;
import com.obrelio.fitness.net.param.GetHistoryIdeaParam;
import com.obrelio.fitness.net.result.ActionInstrumentModel;
import com.obrelio.fitness.net.result.ActionLibraryModel;
import com.obrelio.fitness.net.service.Action;
import com.obrelio.fitness.net.service.UserIdea;
import com.obrelio.fitness.widget.status.StatusView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FitnessServer;

/** The action library tab and the screens it opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ActionLibraryTest {

    /**
     * Every test logs in with this number, so the server reads in the helpers return this user's
     * data.
     */
    private static final String PHONE = "13912345678";

    /**
     * Backend for a single test, created in setUp and stopped in tearDown.
     */
    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = OldAppTests.freshInstallWithServer();
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static void idle() {
        // Runs queued main-looper tasks. Clicks that commit fragments, navigate or deliver results
        // post their work there, so tests call this before looking for the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity with the given intent and takes it to resumed. Tests use it to open
     * screens whose start was only recorded by the launching activity's shadow.
     */
    private static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The main screen with its action-library tab selected. */
    private static ActionLibraryFragment openLibraryTab(MainActivity[] main) throws Exception {
        // main is a one-slot array so the caller also gets the hosting activity, which it needs
        // for started intents and dialogs.
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        return libraryTab(main[0]);
    }

    /** Selects the action-library tab of the main screen. */
    private static ActionLibraryFragment libraryTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.actionLibraryFragment);
        // Navigation happens on the main looper, so the destination fragment exists only after
        // this.
        idle();
        // The current tab is the primary navigation fragment of the NavHostFragment's child
        // manager. The cast fails if another destination is showing.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (ActionLibraryFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lays the list out (a dialog's window may not have been) and taps the row at the position. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first lets a list that already has a laid-out window bind the target row.
        list.scrollToPosition(position);
        idle();
        // When the row is still unbound, the window was never laid out. A 1080 by 6000 layout
        // gives the list room to bind rows far down.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
        }
        // Still null here means the position is past what was bound, and this line throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // Unchecked cast, so the element type is whatever the caller assigns to. A wrong T only
        // fails later, when an element is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Returns the index of the first row whose name equals the given one, or -1 when there is
     * none. The grid's body-part headers are matched by name too, as the 胸 and 背 lookups below
     * rely on.
     */
    private static int indexOf(List<ActionLibraryAction> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getActionName())) return i;
        }
        return -1;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null when no fragment has the tag. The cast fails if the tagged fragment is not
        // a DialogFragment.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void confirmAlert(FragmentActivity activity) {
        // Idling first commits the alert's transaction so its view exists. Idling after runs the
        // work the confirm button posts.
        idle();
        dialog(activity, "MyAlertFragment").getView().findViewById(R.id.right_button).performClick();
        idle();
    }

    /** The library as the server holds it for the logged-in user, flattened. */
    private static List<ActionLibraryAction> serverLibrary() throws Exception {
        List<ActionLibraryAction> all = new ArrayList<>();
        // One synchronous request. The result is grouped by body position and flattened in server
        // order.
        ActionLibraryModel model = NetService.getHttpClient().create(Action.class).getActions(new BaseParam()).execute().body();
        for (ActionLibraryModel.Position p : model.result) all.addAll(p.actions);
        return all;
    }

    private static List<Idea> serverIdeas(long actionId) throws Exception {
        // Synchronous fetch of the user's ideas for one action, in the order the server returns
        // them.
        return NetService.getHttpClient().create(UserIdea.class).loadHistoryIdea(new GetHistoryIdeaParam(actionId)).execute().body().result;
    }

    /** Creates an action through the add screen: name, body part 胸, a new personal instrument, an image. */
    private AddNewActionActivity createAction(Intent addIntent, String name, String instrument) throws Exception {
        // Runs the add screen like a user would, in the order it is filled: name, body part,
        // instrument, picture, then complete and confirm.
        AddNewActionActivity add = launch(addIntent, AddNewActionActivity.class);
        ((EditText) add.findViewById(R.id.action_name)).setText(name);

        add.findViewById(R.id.body_name).performClick();
        Dialog bodies = ShadowDialog.getLatestDialog();
        RecyclerView bodyList = bodies.findViewById(R.id.recycler_view);
        // The body picker loads seven parts. Row 0 is 胸, which the next assertion checks on the
        // screen.
        await(() -> data(bodyList).size() == 7);
        row(bodyList, 0).performClick();
        assertEquals("胸", ((TextView) add.findViewById(R.id.body_name)).getText().toString());
        // Picking a body part closes its dialog.
        assertFalse(bodies.isShowing());

        add.findViewById(R.id.instrument_name).performClick();
        idle();
        SelectInstrumentDialog instruments = (SelectInstrumentDialog) dialog(add, "SelectInstrumentDialog");
        RecyclerView modeList = instruments.getView().findViewById(R.id.recycler_view);
        // 推荐 + four system ones, then 自定义 + the add row
        await(() -> data(modeList).size() == 7);
        // The add row is the last one, index 6 of 7.
        int addRow = data(modeList).size() - 1;
        // Tapping add_new turns the same row into an input, so the row is looked up again after
        // idling.
        row(modeList, addRow).findViewById(R.id.add_new).performClick();
        idle();
        View input = row(modeList, addRow);
        ((EditText) input.findViewById(R.id.add_new_input)).setText(instrument);
        input.findViewById(R.id.add_new_complete).performClick();
        // Once the server accepts it, the list grows from 7 to 8. The new instrument takes index
        // 6, after the 自定义 header at 5 and before the add row, which moves to 7.
        await(() -> data(modeList).size() == 8);
        Instrument added = (Instrument) data(modeList).get(6);
        assertEquals(instrument, added.actionModeName);
        row(modeList, 6).performClick();
        idle();
        assertEquals(instrument, ((TextView) add.findViewById(R.id.instrument_name)).getText().toString());

        // upload_parent opens the image source choice. pickPicture feeds a 200 by 100 red bitmap,
        // and the upload ends when the hint is hidden.
        add.findViewById(R.id.upload_parent).performClick();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        OldAppTests.pickPicture(add, false, picture);
        await(() -> add.findViewById(R.id.upload_hint).getVisibility() == View.GONE);

        // Complete shows a confirmation alert, and confirming it saves the action and finishes the
        // screen.
        add.findViewById(R.id.complete).performClick();
        await(() -> dialog(add, "MyAlertFragment") != null);
        confirmAlert(add);
        assertTrue(add.isFinishing());
        return add;
    }

    // ---- the jobs --------------------------------------------------------------------------------

    @Test
    public void aCustomActionOnABodyPartIsInTheLibraryAndFoundBySearch() throws Exception {
        MainActivity[] main = new MainActivity[1];
        ActionLibraryFragment library = openLibraryTab(main);
        RecyclerView grid = library.findViewById(R.id.recycler_view_right);
        RecyclerView bodies = library.findViewById(R.id.recycler_view_left);
        // Waits until all seven body parts are in the left list, so the library has loaded before
        // the add screen opens.
        await(() -> data(bodies).size() == 7);

        library.findViewById(R.id.add_new_action).performClick();
        // The add screen is started without a result request, so it is read with
        // getNextStartedActivity.
        Intent addIntent = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(AddNewActionActivity.class.getName(), addIntent.getComponent().getClassName());
        createAction(addIntent, "上斜哑铃卧推", "史密斯机");

        // the server holds it, with what the screen chose
        ActionLibraryAction saved = serverLibrary().get(indexOf(serverLibrary(), "上斜哑铃卧推"));
        // The server holds position id 1 for the body part picked, the instrument by name, and a
        // 力量训练 type although the test never chose one. The image is stored under the server's
        // files path.
        assertEquals(1, saved.actionPositionId);
        assertEquals("史密斯机", saved.actionModeName);
        assertEquals("力量训练", saved.actionTypeName);
        assertTrue(saved.actionImage.startsWith(mServer.baseUrl() + "files/"));

        // the library reloads on UpdateActions: the action sits among 胸's, before 背's header
        await(() -> indexOf(data(grid), "上斜哑铃卧推") > 0);
        List<ActionLibraryAction> rows = data(grid);
        int at = indexOf(rows, "上斜哑铃卧推");
        // Item type 0 marks an action row and type 1 a body-part header, so the action sits after
        // 胸's header and before 背's.
        assertEquals(0, rows.get(at).getItemType());
        assertTrue(at < indexOf(rows, "背"));
        assertEquals(1, rows.get(indexOf(rows, "胸")).getItemType());

        // search: type part of the name, tap the result, the id goes back to the library
        library.findViewById(R.id.input_search).performClick();
        // Search is started for a result. The test launches it itself from the recorded intent.
        Intent searchIntent = shadowOf(main[0]).getNextStartedActivityForResult().intent;
        SearchActionActivity search = launch(searchIntent, SearchActionActivity.class);
        ((EditText) search.findViewById(R.id.input_search)).setText("斜哑铃");
        RecyclerView results = search.findViewById(R.id.recycler_search);
        // The partial text 斜哑铃 matches only the new action.
        await(() -> data(results).size() == 1);
        row(results, 0).performClick();
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Tapping a result returns the server id of the action under ACTION_ID.
        assertEquals(saved.id, result.getLongExtra(SearchActionActivity.ACTION_ID, 0));
        // Hands the result back to the main screen, so the library's result handling runs without
        // error.
        shadowOf(main[0]).receiveResult(searchIntent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void anIdeaAddedToAnActionIsListedInItsDetailAndCanBeDeleted() throws Exception {
        MainActivity[] main = new MainActivity[1];
        ActionLibraryFragment library = openLibraryTab(main);
        RecyclerView grid = library.findViewById(R.id.recycler_view_right);
        await(() -> indexOf(data(grid), "杠铃卧推") > 0);
        // The action's server id, checked later against the add-idea intent and used for the
        // server reads.
        long actionId = ((ActionLibraryAction) data(grid).get(indexOf(data(grid), "杠铃卧推"))).id;

        // the detail sheet: its ideas tab is empty and offers 去添加
        row(grid, indexOf(data(grid), "杠铃卧推")).performClick();
        idle();
        ActionDetailDialog detail = (ActionDetailDialog) dialog(main[0], "ActionDetailDialog");
        assertEquals("杠铃卧推", ((TextView) detail.getView().findViewById(R.id.action_name)).getText().toString());
        ((ViewPager2) detail.getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Idling lets the pager create the ideas tab as a child fragment of the sheet.
        idle();
        ActionDetailUserIdeaFragment ideas = ideasTab(main[0]);
        StatusView status = ideas.findViewById(R.id.status_view);
        // With no ideas, the state view offers 去添加, and tapping it starts the add-idea screen.
        await(() -> emptyButtonShown(status));
        status.getButton().performClick();
        Intent addIdea = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(AddIdeaActivity.class.getName(), addIdea.getComponent().getClassName());
        // The add-idea screen gets the action id under ACTION_ID.
        assertEquals(actionId, addIdea.getLongExtra("ACTION_ID", 0));
        idle();
        // The sheet is gone once the add screen has started.
        assertNull(dialog(main[0], "ActionDetailDialog"));

        AddIdeaActivity add = launch(addIdea, AddIdeaActivity.class);
        // nothing typed: the server's refusal takes the loading overlay down
        add.findViewById(R.id.add_idea).performClick();
        // The latest dialog is the loading overlay that the click raised.
        Dialog overlay = ShadowDialog.getLatestDialog();
        await(() -> !overlay.isShowing());
        // The server's refusal text is what the toast shows.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Thread.sleep(550); // the button takes one click per 500 ms
        ((EditText) add.findViewById(R.id.idea_input)).setText("肩胛骨收紧再推");
        add.findViewById(R.id.add_idea).performClick();
        RecyclerView addList = add.findViewById(R.id.recycler_view);
        await(() -> data(addList).size() == 1);
        // The history count reads (1), and the result intent carries the text under LAST_HISTORY
        // for the caller.
        assertEquals("(1)", ((TextView) add.findViewById(R.id.history_count)).getText().toString());
        assertEquals("肩胛骨收紧再推", shadowOf(add).getResultIntent().getStringExtra(AddIdeaActivity.LAST_HISTORY));
        assertEquals("肩胛骨收紧再推", serverIdeas(actionId).get(0).getRemark());

        // the detail's ideas tab lists it; deleting it there empties the server's list
        ActionDetailDialog.create(main[0], (ActionLibraryAction) data(grid).get(indexOf(data(grid), "杠铃卧推")), null);
        idle();
        ((ViewPager2) dialog(main[0], "ActionDetailDialog").getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        ActionDetailUserIdeaFragment again = ideasTab(main[0]);
        RecyclerView ideaList = again.findViewById(R.id.recycler_view);
        await(() -> data(ideaList).size() == 1);
        // Delete asks for confirmation before the server call, so the list only empties after
        // confirmAlert.
        row(ideaList, 0).findViewById(R.id.delete).performClick();
        confirmAlert(main[0]);
        // The server's list is polled until empty, and then the tab falls back to its empty state.
        await(() -> serverIdeas(actionId).isEmpty());
        await(() -> emptyButtonShown(again.findViewById(R.id.status_view)));
    }

    /** The empty state's 去添加 button is up (no state view while the content shows). */
    private static boolean emptyButtonShown(StatusView status) {
        // Returns null when no state view is up, for example while the list content shows.
        TextView button = status.getButton();
        return button != null && button.isShown() && "去添加".contentEquals(button.getText());
    }

    /** The ideas tab of the open sheet (the pager's tabs are the sheet's own child fragments). */
    private static ActionDetailUserIdeaFragment ideasTab(FragmentActivity activity) {
        // If several tabs match, the last one wins. The assertion fails when the pager has not
        // created the tab yet.
        ActionDetailUserIdeaFragment tab = null;
        for (Fragment f : dialog(activity, "ActionDetailDialog").getChildFragmentManager().getFragments()) {
            if (f instanceof ActionDetailUserIdeaFragment) tab = (ActionDetailUserIdeaFragment) f;
        }
        assertNotNull(tab);
        return tab;
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyState() throws Exception {
        // Opened directly with an empty intent, as the screen needs no extras to search.
        SearchActionActivity search = launch(new Intent(), SearchActionActivity.class);
        ((EditText) search.findViewById(R.id.input_search)).setText("杠铃");
        RecyclerView results = search.findViewById(R.id.recycler_search);
        // Typing starts the search with no button press. 杠铃 matches four actions, and the clear
        // button appears once text is present.
        await(() -> data(results).size() == 4);
        assertEquals(View.VISIBLE, search.findViewById(R.id.input_clear).getVisibility());

        ((EditText) search.findViewById(R.id.input_search)).setText("没有这个动作");
        StatusView status = search.findViewById(R.id.status_view);
        // Waits until the empty view has been inflated into the state view.
        await(() -> status.findViewById(R.id.status_subtitle) != null);
        assertEquals("啊哦，数据空空如也", ((TextView) status.findViewById(R.id.status_subtitle)).getText().toString());
        // the empty state covers the earlier results
        View empty = (View) status.findViewById(R.id.status_subtitle).getParent();
        // Alpha 0xFF means a fully opaque background, so the earlier four results cannot show
        // through.
        assertEquals(0xFF, ((android.graphics.drawable.ColorDrawable) empty.getBackground()).getAlpha());
        assertFalse(search.isFinishing());

        // emptying the field clears the list and the clear button without a search
        ((EditText) search.findViewById(R.id.input_search)).setText("");
        // Clearing takes effect at once, with no await, because no request is made.
        assertEquals(View.GONE, search.findViewById(R.id.input_clear).getVisibility());
        assertTrue(data(results).isEmpty());
    }

    // ---- rules, branches and error paths ---------------------------------------------------------

    private static SelectActionActivity selectScreen(int max) {
        // SELECT_MAX caps how many actions can be chosen. Here it is 2.
        return launch(new Intent().putExtra(SelectActionActivity.SELECT_MAX, max), SelectActionActivity.class);
    }

    private static int titleColor(RecyclerView grid, int position) {
        // The title's text color marks selection: white when chosen, black when not.
        return ((TextView) row(grid, position).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void theSelectingLibraryCapsTheSelectionKeepsItOverAReloadAndReturnsIt() throws Exception {
        SelectActionActivity select = selectScreen(2);
        // The screen adds its library fragment under the tag SelectActionActivity.
        ActionSelectLibraryFragment library = (ActionSelectLibraryFragment) select.getSupportFragmentManager().findFragmentByTag("SelectActionActivity");
        RecyclerView grid = library.findViewById(R.id.recycler_view_right);
        await(() -> indexOf(data(grid), "卷腹") > 0);
        List<ActionLibraryAction> rows = data(grid);
        // the selecting variant ends with an empty footer row that spans both columns
        assertEquals(2, rows.get(rows.size() - 1).getItemType());
        int bench = indexOf(rows, "杠铃卧推"), fly = indexOf(rows, "哑铃飞鸟"), pull = indexOf(rows, "引体向上");

        row(grid, bench).performClick();
        row(grid, fly).performClick();
        // The third tap is over the cap of 2. It shows the toast and is ignored, so pull stays
        // black.
        row(grid, pull).performClick();
        assertEquals("最多选择2个动作", ShadowToast.getTextOfLatestToast());
        assertEquals(2, library.getSelected().size());
        assertEquals(Color.WHITE, titleColor(grid, bench));
        assertEquals(Color.BLACK, titleColor(grid, pull));
        // no detail sheet in the selecting variant
        assertNull(dialog(select, "ActionDetailDialog"));

        // a reload brings new rows; the chosen actions still show as chosen
        EventBus.getDefault().post(new UpdateActions());
        // Waits until the adapter holds a new row object at bench's position, which shows a reload
        // happened. The positions are expected to be unchanged.
        await(() -> data(grid).get(bench) != rows.get(bench));
        assertEquals(Color.WHITE, titleColor(grid, bench));
        assertEquals(Color.WHITE, titleColor(grid, fly));

        // tapping a chosen one lets another in; the one found by search is chosen too
        row(grid, fly).performClick();
        // The fly was deselected just above, which frees the second slot for the action that comes
        // back from search.
        library.findViewById(R.id.input_search).performClick();
        Intent search = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SearchActionActivity.class.getName(), search.getComponent().getClassName());
        List<ActionLibraryAction> reloaded = data(grid);
        shadowOf(select).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra(SearchActionActivity.ACTION_ID, reloaded.get(pull).id));
        idle();
        assertEquals(Color.WHITE, titleColor(grid, pull));

        select.findViewById(R.id.complete).performClick();
        assertTrue(select.isFinishing());
        ArrayList<ActionLibraryAction> result = shadowOf(select).getResultIntent().getParcelableArrayListExtra(SelectActionActivity.SELECT_ACTION_RESULT);
        // The result lists the actions in the order chosen: bench press, then pull-up.
        assertEquals(Arrays.asList("杠铃卧推", "引体向上"), Arrays.asList(result.get(0).actionName, result.get(1).actionName));
    }

    @Test
    public void onlyACustomActionCanBeDeletedFromItsSheetAndItLeavesTheLibrary() throws Exception {
        // Creates a custom action for body part 2, 背, straight through the API before the library
        // opens, so the first load includes it.
        CreateActionParam param = new CreateActionParam().setActionName("弹力带划船").setActionPositionId("2").setActionPositionName("背");
        // The server reports code 200 on success.
        assertEquals(200, NetService.getHttpClient().create(Action.class).createAction(param).execute().body().getCode());
        MainActivity[] main = new MainActivity[1];
        ActionLibraryFragment library = openLibraryTab(main);
        RecyclerView grid = library.findViewById(R.id.recycler_view_right);
        await(() -> indexOf(data(grid), "弹力带划船") > 0);

        // a system action: no delete on its sheet
        row(grid, indexOf(data(grid), "杠铃划船")).performClick();
        idle();
        // 杠铃划船 is a system action, and its sheet hides delete.
        assertEquals(View.GONE, dialog(main[0], "ActionDetailDialog").getView().findViewById(R.id.delete).getVisibility());

        // opening another sheet replaces the open one
        row(grid, indexOf(data(grid), "弹力带划船")).performClick();
        idle();
        int sheets = 0;
        // Counts sheets in the activity's manager. There is exactly one after the second tap.
        for (Fragment f : main[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof ActionDetailDialog) sheets++;
        }
        assertEquals(1, sheets);
        DialogFragment sheet = dialog(main[0], "ActionDetailDialog");
        View delete = sheet.getView().findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirmAlert(main[0]);
        // Deleting shows the 删除成功 toast, drops the row from the grid and removes the action from
        // the server. The sheet is gone after idling.
        await(() -> indexOf(data(grid), "弹力带划船") < 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(serverLibrary(), "弹力带划船"));
        idle();
        assertNull(dialog(main[0], "ActionDetailDialog"));
    }

    @Test
    public void aPersonalInstrumentIsDeletedByLongPressWhileSystemOnesAndEmptyNamesAreRefused() throws Exception {
        AddNewActionActivity add = launch(new Intent(), AddNewActionActivity.class);
        add.findViewById(R.id.instrument_name).performClick();
        idle();
        RecyclerView modes = dialog(add, "SelectInstrumentDialog").getView().findViewById(R.id.recycler_view);
        // Seven rows: 推荐, four system instruments, 自定义, and the add row at 6.
        await(() -> data(modes).size() == 7);

        // an empty name: the server's message, nothing added
        int addRow = 6;
        row(modes, addRow).findViewById(R.id.add_new).performClick();
        idle();
        // Submitting with the input left empty.
        row(modes, addRow).findViewById(R.id.add_new_complete).performClick();
        await(() -> "请输入器械名称".equals(ShadowToast.getTextOfLatestToast()));
        // The refused name leaves the count at 7.
        assertEquals(7, data(modes).size());

        row(modes, addRow).findViewById(R.id.add_new).performClick();
        idle();
        ((EditText) row(modes, addRow).findViewById(R.id.add_new_input)).setText("壶铃");
        row(modes, addRow).findViewById(R.id.add_new_complete).performClick();
        await(() -> data(modes).size() == 8);

        // a system instrument: a long press does nothing
        assertFalse(row(modes, 1).performLongClick());
        // The long press on a system row returns false and opens no alert.
        assertNull(dialog(add, "MyAlertFragment"));

        // Index 6 is the new personal instrument. Its long press is handled and asks to confirm
        // the delete.
        assertTrue(row(modes, 6).performLongClick());
        confirmAlert(add);
        // The row leaves the list right after the confirm, while the server's personal list is
        // polled until empty.
        assertEquals(7, data(modes).size());
        await(() -> {
            ActionInstrumentModel mine = NetService.getHttpClient().create(Action.class).getUserInstrument().execute().body();
            return mine.result.isEmpty();
        });
    }

    @Test
    public void theInstrumentPickerRestoredAfterRecreationClosesOnAPick() throws Exception {
        org.robolectric.android.controller.ActivityController<AddNewActionActivity> controller =
                Robolectric.buildActivity(AddNewActionActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.instrument_name).performClick();
        idle();
        // recreate destroys and rebuilds the activity. The picker dialog fragment is restored by
        // the fragment manager and has to reload its list.
        controller.recreate();
        AddNewActionActivity add = controller.get();
        idle();
        RecyclerView modes = dialog(add, "SelectInstrumentDialog").getView().findViewById(R.id.recycler_view);
        await(() -> data(modes).size() == 7);
        row(modes, 1).performClick();
        idle();
        // A pick in the restored picker closes it and leaves the screen open.
        assertNull(dialog(add, "SelectInstrumentDialog"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void anActionSheetTheSystemRecreatesClosesInsteadOfCrashing() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = libraryTab(controller.get()).findViewById(R.id.recycler_view_right);
        await(() -> indexOf(data(grid), "杠铃卧推") > 0);
        row(grid, indexOf(data(grid), "杠铃卧推")).performClick();
        idle();
        // Recreates the activity while the detail sheet is open.
        controller.recreate();
        idle();
        // After recreation the sheet is gone and the main screen is still running.
        assertNull(dialog(controller.get(), "ActionDetailDialog"));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void anActionWithoutABodyPartIsRefusedAndTheScreenStays() throws Exception {
        AddNewActionActivity add = launch(new Intent(), AddNewActionActivity.class);
        ((EditText) add.findViewById(R.id.action_name)).setText("无部位动作");
        // Only a name is set and no body part is chosen.
        add.findViewById(R.id.complete).performClick();
        await(() -> "请选择训练部位".equals(ShadowToast.getTextOfLatestToast()));
        // No confirmation alert appears, the screen stays open, and nothing reaches the server.
        assertNull(dialog(add, "MyAlertFragment"));
        assertFalse(add.isFinishing());
        assertEquals(-1, indexOf(serverLibrary(), "无部位动作"));
    }

    @Test
    public void withTheServerDownTheLibraryAndTheBodyPickerShowWhatWasCached() throws Exception {
        MainActivity[] main = new MainActivity[1];
        // The first load runs with the server up, so the library and the body parts can be stored
        // for later.
        RecyclerView grid = openLibraryTab(main).findViewById(R.id.recycler_view_right);
        await(() -> indexOf(data(grid), "卷腹") > 0);
        AddNewActionActivity add = launch(new Intent(), AddNewActionActivity.class);
        add.findViewById(R.id.body_name).performClick();
        RecyclerView bodies = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        await(() -> data(bodies).size() == 7);
        ShadowDialog.getLatestDialog().dismiss();

        // From here every request fails, and tearDown stops the server again.
        mServer.stop();
        // A second main activity loads the library tab with the server down, and the grid still
        // shows cached rows.
        RecyclerView offline = openLibraryTab(main).findViewById(R.id.recycler_view_right);
        idle();
        assertTrue(indexOf(data(offline), "卷腹") > 0);
        add.findViewById(R.id.body_name).performClick();
        idle();
        // The body picker still lists the seven parts loaded earlier.
        assertEquals(7, data(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).size());
    }
}
