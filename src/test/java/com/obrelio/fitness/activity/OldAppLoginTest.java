/*
 * Robolectric tests drive the app's sign-in flows end to end against a FitnessServer that setUp
 * replaces before each test: the consent screen, splash routing, SMS-code login with and without
 * the terms box, one-click carrier login, logout, account removal, an expired session and the
 * share dialog shown after a finished plan. Each next screen is launched by hand from the intent
 * the previous one recorded. HTTP replies arrive on other threads, so steps that depend on the
 * server poll with await. logIn, built on requestCode, and oneClickLogin are the shared ways into
 * a logged-in state. Main screens opened through launchMain go into a static list that tearDown
 * destroys before stopping the server.
 */
package com.obrelio.fitness.activity;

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
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.github.mikephil.charting.charts.LineChart;
import com.obrelio.fitness.dialog.PlanCompleteShareDialog;
import com.obrelio.fitness.event.CompletePlanEvent;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.net.service.Plan;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.FitnessServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OldAppLoginTest {

    /**
     * The nickname 用户5678 that later tests expect ends with this number's last four digits.
     */
    private static final String PHONE = "13912345678";

    /**
     * The tests read sent codes and stored users from this server, and it is stopped in tearDown.
     */
    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        // Replaced before every test, so no test sees the previous test's server.
        mServer = OldAppTests.freshInstallWithServer();
    }

    /** Main screens opened by a test: closed at its end, so the utilities' activity list keeps none for the next. */
    private static final java.util.List<ActivityController<MainActivity>> sMainScreens = new ArrayList<>();

    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in that order, the lifecycle path
        // from resumed. The list is static, so clearing it keeps the next test from touching these
        // screens again.
        for (ActivityController<MainActivity> main : sMainScreens) main.pause().stop().destroy();
        sMainScreens.clear();
        mServer.stop();
    }

    /** Runs the main looper until the condition holds (the HTTP replies arrive on other threads). */

    private static Intent nextStarted(Activity activity) {
        // Pops the next intent Robolectric recorded for this activity's startActivity calls. Each
        // call consumes one, and null means none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T launch(Class<T> cls) {
        // setup() runs create, start, post-create and resume, and makes the window visible. The
        // controller is not kept, so these screens are not destroyed in tearDown.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Types the phone, asks for a code and waits until the server has sent it. */
    private String requestCode(LoginAndRegisterActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(phone);
        login.findViewById(R.id.get_vr_code).performClick();
        // Both conditions are needed: the server must have stored a code for the phone, and the
        // button must show countdown text ending in 秒后重试, which means the screen has handled the
        // reply too.
        await(() -> mServer.smsCodeFor(phone) != null
                && ((TextView) login.findViewById(R.id.get_vr_code)).getText().toString().endsWith("秒后重试"));
        return mServer.smsCodeFor(phone);
    }

    @Test
    public void newUserAgreesGetsACodeLogsInAndReachesTheMainTabs() throws Exception {
        // start-up: MyApplication's context and its key-value store are there
        assertNotNull(MyApplication.getContext());

        SplashActivity splash = launch(SplashActivity.class);
        // Moves the main looper's clock 250 ms forward, so work the splash posts with a delay up
        // to that runs before its next screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        Intent next = nextStarted(splash);
        // With no login stored, the splash goes to the consent screen and finishes itself.
        assertEquals(ArgumentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ArgumentActivity argument = launch(ArgumentActivity.class);
        argument.findViewById(R.id.agree).performClick();
        // Agreeing stores SHOW_ARGUMENT as true. The consent test below checks that disagreeing
        // leaves it false.
        assertTrue(SPUtils.getInstance().getBoolean("SHOW_ARGUMENT"));
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(argument).getComponent().getClassName());

        // Launched by hand because Robolectric records started intents but does not run them.
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        String code = requestCode(login, PHONE);
        ((EditText) login.findViewById(R.id.input_vr_code)).setText(code);
        // With both a phone and a code typed, the login button is enabled.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        // the agreement is not ticked: the terms dialog comes first, and 同意 logs in
        login.findViewById(R.id.login).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // right is the agree button of the terms dialog. Pressing it carries on with the login,
        // and await waits for the reply to finish the screen.
        terms.findViewById(R.id.right).performClick();
        await(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The server created an account for the new phone. Its id and a non-empty token must now
        // be in UserStore, and the typed phone must be kept under USER_INPUT_PHONE_NUM.
        FitnessServer.User user = mServer.user(PHONE);
        assertEquals(user.id, UserStore.getUserId());
        assertFalse(UserStore.getUserToken().isEmpty());
        assertEquals(PHONE, SPUtils.getInstance().getString("USER_INPUT_PHONE_NUM"));

        // a logged-in start goes straight to the main screen
        SplashActivity again = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // the main screen: four tabs, each opens its destination (tab screens not yet built are
        // plain fragments here)
        MainActivity main = launchMain();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        // The bottom bar has four items, with 计划 first and 我的 last.
        assertEquals(4, tabs.getMenu().size());
        assertEquals("计划", tabs.getMenu().getItem(0).getTitle().toString());
        assertEquals("我的", tabs.getMenu().getItem(3).getTitle().toString());
        // Selecting an item queues navigation work, so the looper is idled before the current
        // destination is read.
        tabs.setSelectedItemId(R.id.recordFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recordFragment, androidx.navigation.Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        // a tab other than 计划 / 我的 gets dark status-bar icons
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        tabs.setSelectedItemId(R.id.mineFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.mineFragment, androidx.navigation.Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        // On the 我的 tab the light-status-bar flag is cleared, the opposite of the record tab
        // above.
        assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static MainActivity launchMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Recorded so that tearDown destroys this screen after the test.
        sMainScreens.add(controller);
        return controller.setup().get();
    }

    @Test
    public void aFinishedPlanShowsTheShareDialogOnTheMainScreen() throws Exception {
        logIn();
        PlanAction bench = new PlanAction();
        bench.setActionName("杠铃卧推");
        bench.setActionPositionName("胸");
        // There are two sets, 50 × 10 and 60 × 8, which sum to 500 + 480 = 980. The dialog's
        // widget field is expected to show this as 980.0.
        bench.setGroups(new ArrayList<>(Arrays.asList(new ActionCount(50, 10), new ActionCount(60, 8))));
        PlanDetailParam param = new PlanDetailParam();
        param.planId = "7";
        param.planType = 2;
        param.planName = "胸部训练";
        // As elsewhere in these tests, time is in seconds, so 1800 is half an hour.
        param.time = 1800;
        param.actions = new ArrayList<>(Collections.singletonList(bench));
        // three earlier trainings of this plan: enough for the history chart
        for (int i = 0; i < 3; i++) {
            // Each call is made synchronously through the app's own Retrofit client and must
            // answer code 200 before the screen is opened.
            assertEquals(200, NetService.getHttpClient().create(Plan.class).completePlan(param).execute().body().getCode());
        }

        MainActivity main = launchMain();
        // idle runs what the event queued on the main looper before the latest dialog is looked
        // up.
        EventBus.getDefault().post(new CompletePlanEvent(param));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlanCompleteShareDialog);
        assertTrue(dialog.isShowing());
        assertEquals("胸部训练", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.count)).getText().toString());
        assertEquals("980.0", ((TextView) dialog.findViewById(R.id.widget)).getText().toString());
        // the user's name and the plan's history come from the server
        await(() -> dialog.findViewById(R.id.plan_line_parent).getVisibility() == View.VISIBLE
                && "用户5678".contentEquals(((TextView) dialog.findViewById(R.id.user_name)).getText()));
        // Three entries, one for each of the three completions sent above.
        assertEquals(3, ((LineChart) dialog.findViewById(R.id.rm_count_line)).getData().getDataSets().get(0).getEntries().size());
        assertTrue(main.getWindow() != null);
        // 微信: the picture written under DCIM goes to WeChat as a FileProvider Uri
        com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.clear();
        // SENT was cleared just before this tap and is a static list kept across tests, so index 0
        // below is this tap's message.
        dialog.findViewById(R.id.wechat).performClick();
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXImageObject) com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.get(0).message.mediaObject).imagePath.startsWith("content://"));
        // 其他 while the media store takes no picture (a full storage): nothing is sent, the dialog stays
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // Registers RefusingMediaStore under the MediaStore authority, so the picture insert for
        // the next share gets a null Uri.
        Robolectric.setupContentProvider(RefusingMediaStore.class, android.provider.MediaStore.AUTHORITY);
        Thread.sleep(550); // the share buttons take one click per 500 ms
        dialog.findViewById(R.id.other).performClick();
        // The drain loop before the provider swap emptied the queue, so null here means the 其他 tap
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    /** A media store whose inserts all fail, as on a full storage. */
    public static class RefusingMediaStore extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
        /**
         * A null Uri is how this provider reports a failed insert. The other methods only fill in
         * the abstract class.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheLoginScreenWithTheServersMessage() throws Exception {
        SPUtils.getInstance().put("SHOW_ARGUMENT", true);
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        String code = requestCode(login, PHONE);
        // Picks a code that differs from the one sent: 1111 if the real code is 0000, otherwise
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        // the carrier's one-click page the screen opened at start is not what this test is about
        while (nextStarted(login) != null) { }
        ((EditText) login.findViewById(R.id.input_vr_code)).setText(wrong);
        // Ticking the box first means the click goes straight to the login request instead of the
        // terms dialog.
        login.findViewById(R.id.argument_check_icon).performClick();
        login.findViewById(R.id.login).performClick();
        // The button becoming enabled again shows the failed reply was handled. Only then are the
        // toast and token checked.
        await(() -> login.findViewById(R.id.login).isEnabled());

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        // The token may be null or empty, and either means no login was stored.
        assertTrue(UserStore.getUserToken() == null || UserStore.getUserToken().isEmpty());
    }

    @Test
    public void theConsentScreenOpensThePrivacyTermsAndDisagreeingRemembersNothing() {
        ArgumentActivity argument = launch(ArgumentActivity.class);
        Spanned info = (Spanned) ((TextView) argument.findViewById(R.id.argument_info)).getText();
        ClickableSpan[] links = info.getSpans(0, info.length(), ClickableSpan.class);
        // There is exactly one clickable span in the consent text, and it covers 《隐私条款》 including
        // its brackets.
        assertEquals(1, links.length);
        assertEquals("《隐私条款》", info.subSequence(info.getSpanStart(links[0]), info.getSpanEnd(links[0])).toString());
        // Calls the span's onClick directly, as a tap on it would.
        links[0].onClick(argument.findViewById(R.id.argument_info));
        Intent web = nextStarted(argument);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私条款", web.getStringExtra("TITLE"));
        // Only the end of the URL is checked, so the base address is left free.
        assertTrue(web.getStringExtra("URL").endsWith("/h5/privacy20230418"));

        argument.findViewById(R.id.disagree).performClick();
        assertTrue(argument.isFinishing());
        assertNull(nextStarted(argument));
        // Disagreeing finishes the screen without starting another and leaves SHOW_ARGUMENT false.
        assertFalse(SPUtils.getInstance().getBoolean("SHOW_ARGUMENT"));
    }

    @Test
    public void whenTheServerCannotBeReachedTheCodeButtonComesBack() throws Exception {
        // Stopping the server before the launch makes the code request fail.
        mServer.stop();
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(PHONE);
        TextView getCode = login.findViewById(R.id.get_vr_code);
        getCode.performClick();
        // The button is disabled as soon as it is clicked, before the failure comes back. await
        // then waits for it to return enabled with 重新获取.
        assertFalse(getCode.isEnabled());
        await(getCode::isEnabled);
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void phoneNumbersOutsideTheRuleAreNotSent() {
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        // Three numbers that must be refused: one contains a comma, one starts with 120 and one
        // has ten digits. Each must get the same toast and leave no code on the server.
        for (String phone : new String[]{"15,12345678", "12012345678", "1391234567"}) {
            ((EditText) login.findViewById(R.id.input_phone_num)).setText(phone);
            login.findViewById(R.id.get_vr_code).performClick();
            assertEquals(phone, "请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
            assertNull(mServer.smsCodeFor(phone));
        }
    }

    /** Logs in through the login screen with the agreement ticked. */
    private void logIn() throws Exception {
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        String code = requestCode(login, PHONE);
        ((EditText) login.findViewById(R.id.input_vr_code)).setText(code);
        // Ticks the agreement so that no terms dialog stands in the way.
        login.findViewById(R.id.argument_check_icon).performClick();
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertNotNull(UserStore.getUserToken());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Consumes the next intent started from the given screen. It must open the login screen with
     * FLAG_ACTIVITY_CLEAR_TASK set, and the stored token must be gone.
     */
    private static void assertLoginWithClearedTask(Activity from) {
        Intent next = nextStarted(from);
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserStore.getUserToken());
    }

    @Test
    public void logoutAndRemovingTheAccountLeadBackToLogin() throws Exception {
        logIn();
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.logout).performClick();
        assertLoginWithClearedTask(setting);

        // A second login is needed because logout cleared the token.
        logIn();
        RemoveAccountActivity remove = launch(RemoveAccountActivity.class);
        ((EditText) remove.findViewById(R.id.input_text)).setText("我自愿注销账号");
        remove.findViewById(R.id.remove).performClick();
        // A text that is not the full required sentence gets this toast instead of the warning.
        assertEquals("输入信息有误，请确认", ShadowToast.getTextOfLatestToast());
        ((EditText) remove.findViewById(R.id.input_text)).setText("我自愿注销账号且注销后所有信息不可找回");
        Thread.sleep(550); // the button takes one click per 500 ms
        remove.findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning dialog is expected to be the first fragment in the screen's fragment
        // manager.
        DialogFragment warning = (DialogFragment) remove.getSupportFragmentManager().getFragments().get(0);
        warning.getView().findViewById(R.id.right_button).performClick();
        // Waits for both results: the server no longer has the user, and the local token is
        // cleared.
        await(() -> mServer.user(PHONE) == null && UserStore.getUserToken() == null);
        assertLoginWithClearedTask(remove);
    }

    /** One-click login from the login screen: the carrier's page it opens, the box ticked, login. */
    private long oneClickLogin() throws Exception {
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        // Idling lets the login screen open the carrier page it starts with.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = nextStarted(login);
        assertEquals(LoginAuthActivity.class.getName(), page.getComponent().getClassName());
        LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, page).setup().get();
        // Walks from content to its first child and then to that child's first child to reach the
        // carrier page's column. The column's first child shows the masked number.
        ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(PhoneNumberAuthHelper.MASKED_NUMBER, ((TextView) column.getChildAt(0)).getText().toString());
        View loginButton = null;
        // Ticks every checkbox in the column and keeps the last Button found. The click below
        // needs at least one button to be there.
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof CheckBox) ((CheckBox) child).setChecked(true);
            else if (child instanceof Button) loginButton = child;
        }
        loginButton.performClick();
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        return UserStore.getUserId();
    }

    @Test
    public void oneClickLoginOnTheSamePhoneReachesTheSameAccountAsAnSmsLoginWithItsNumber() throws Exception {
        long account = oneClickLogin();
        // The one-click account must be the one the server holds for SIM_NUMBER.
        assertEquals(mServer.user(PhoneNumberAuthHelper.SIM_NUMBER).id, account);
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.logout).performClick();
        assertLoginWithClearedTask(setting);
        // Logging in the same way a second time reaches the same account, not a new one.
        assertEquals(account, oneClickLogin());
        // An SMS login through the API with that same number also ends on the same id.
        OldAppTests.logInThroughTheApi(mServer, PhoneNumberAuthHelper.SIM_NUMBER);
        assertEquals(account, UserStore.getUserId());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() throws Exception {
        logIn();

        // the server ends the session; the next call gets code -2
        mServer.expireSessions(PHONE);
        NeedBuyActivity screen = launch(NeedBuyActivity.class);
        // Calls the buy handler directly with no View. Its request now meets the expired session.
        screen.Buy(null);
        // The alert is a fragment added when the reply arrives, so the test waits for the fragment
        // list to fill.
        await(() -> screen.getSupportFragmentManager().getFragments().size() > 0);
        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        TextView ok = alert.getView().findViewById(R.id.right_button);
        // The alert's one button reads 我知道了, and pressing it clears the task and opens the login
        // screen.
        assertEquals("我知道了", ok.getText().toString());
        ok.performClick();
        assertLoginWithClearedTask(screen);
    }
}
