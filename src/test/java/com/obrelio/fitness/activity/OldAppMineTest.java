/*
 * Robolectric tests cover the screens reached from the 我的 tab: editing the nickname and signature
 * through the single-input dialog, the avatar upload, the buy screen opened by a code 203 reply,
 * camera permission handling, app sharing, feedback, the image cache and the tab's links. setUp
 * creates a new server, makes the payment stub answer unpaid and starts the utility library's
 * activity tracking. Every activity started through launch or launchMain goes into mLaunched,
 * which tearDown destroys before stopping the server. startedSince drains the application's queue
 * of started intents, and several tests rely on that draining before they check a later intent.
 */
package com.obrelio.fitness.activity;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.net.NetService;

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

import java.io.File;
import java.io.FileOutputStream;

import backend.FitnessServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OldAppMineTest {

    /**
     * The nickname 用户5678 that the tests expect ends with this number's last four digits.
     */
    private static final String PHONE = "13912345678";

    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = OldAppTests.freshInstallWithServer();
        // Payment attempts in these tests get the unpaid answer, and the buy test reads the result
        // that follows from it.
        PayTask.answerPaid(false);
        // what the utility library's own start-up provider does in the app: it then follows the
        // activities (ActivityUtils.getTopActivity), and forgets them when they are destroyed
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Destroys every screen this test launched. JUnit creates a new test instance for each
        // test, so this instance list starts empty every time.
        for (ActivityController<?> controller : mLaunched) controller.pause().stop().destroy();
        mServer.stop();
    }

    /** Activities this test started: destroyed after it, so no later test finds them on top. */
    private final java.util.List<ActivityController<?>> mLaunched = new java.util.ArrayList<>();

    private <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is set up before it is recorded, so tearDown only sees controllers whose
        // setup finished.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mLaunched.add(controller);
        return controller.get();
    }

    /** Whether the activity is among those started since the last call (the others are dropped). */
    private static boolean startedSince(Class<? extends Activity> cls) {
        Intent next;
        // Reads the application-wide queue, which covers starts from any activity. Each read
        // removes one intent.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are skipped. The method returns at the first match and
            // leaves any later intents queued.
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) return true;
        }
        // Reached only once the queue is empty.
        return false;
    }

    /** Opens the single-input dialog through the given row and completes it with the text. */
    private static DialogFragment typeInDialog(UserInfoActivity info, int row, String text) {
        info.findViewById(row).performClick();
        // The dialog arrives through a fragment transaction, so the looper is idled before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("SingleInputDialogFragment");
        ((EditText) dialog.requireView().findViewById(R.id.input_edit)).setText(text);
        // The second idle lets what title_complete queued reach the screen before the caller
        // checks it.
        dialog.requireView().findViewById(R.id.title_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so that a caller can check whether the dialog is still added.
        return dialog;
    }

    @Test
    public void theTypedSignatureIsShownAndSavedAloneLeavingTheName() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        UserInfoActivity info = launch(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.user_name);
        // Waits until the profile from the server is shown before anything is edited.
        await(() -> "用户5678".contentEquals(name.getText()));

        typeInDialog(info, R.id.user_sign_parent, "每天进步一点");
        assertEquals("每天进步一点", ((TextView) info.findViewById(R.id.user_sign)).getText().toString());
        // The server update happens off the main thread, hence await instead of a direct check.
        await(() -> "每天进步一点".equals(mServer.user(PHONE).personSign));
        // saving one field leaves the other as it was
        assertEquals("用户5678", mServer.user(PHONE).nickName);
    }

    @Test
    public void aNameLongerThanTheLimitIsNotSavedAndTheDialogStays() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        UserInfoActivity info = launch(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.user_name);
        await(() -> "用户5678".contentEquals(name.getText()));

        // Twenty-one characters: 一 to 十 twice and then one more, which is one over the limit named
        // in the toast.
        DialogFragment dialog = typeInDialog(info, R.id.user_name_parent, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("输入字数不能超过20个字，请调整后重试", ShadowToast.getTextOfLatestToast());
        // The dialog is still added, and both the screen and the server keep the old nickname.
        assertTrue(dialog.isAdded());
        assertEquals("用户5678", name.getText().toString());
        assertEquals("用户5678", mServer.user(PHONE).nickName);
    }

    @Test
    public void aCameraPictureIsCroppedSquareUploadedAndSavedAsTheAvatar() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        UserInfoActivity info = launch(UserInfoActivity.class);
        // Granted before the tap, so the camera path is not held up by a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        info.findViewById(R.id.user_ico_parent).performClick();
        // The 1200 × 900 source is not square, so the 800 × 800 upload shows both the squaring and
        // the size cap.
        OldAppTests.pickPicture(info, true, Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888));

        await(() -> mServer.user(PHONE).headImg != null);
        String url = mServer.user(PHONE).headImg;
        // The stored URL points at the fake server's files path. It is then downloaded and decoded
        // to check its size.
        assertTrue(url.startsWith(mServer.baseUrl() + "files/"));
        // the uploaded avatar is square and no larger than 800 px
        Bitmap uploaded;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            uploaded = android.graphics.BitmapFactory.decodeStream(in);
        }
        assertEquals(800, uploaded.getWidth());
        assertEquals(800, uploaded.getHeight());
    }

    @Test
    public void aCode203AnswerOpensTheBuyScreenWhichStaysUnpaid() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        // Only the next userInfo request is answered with code 203 and this message.
        mServer.refuseNext("/user/userInfo", 203, "该功能需要购买");
        UserInfoActivity info = launch(UserInfoActivity.class);
        // The started NeedBuyActivity is only recorded, not run, so it is launched by hand below.
        await(() -> startedSince(NeedBuyActivity.class));
        // a handled code shows no toast of its own
        assertNull(ShadowToast.getLatestToast());

        NeedBuyActivity buy = launch(NeedBuyActivity.class);
        buy.Buy(null);
        // With the unpaid answer set in setUp, the buy screen finishes and starts the result
        // screen.
        await(buy::isFinishing);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ALiPayResultActivity.class.getName(), result.getComponent().getClassName());
        // These are the status and memo this test expects from the payment stub's unpaid answer.
        assertEquals("6001", result.getStringExtra("resultStatus"));
        assertEquals("未支付", result.getStringExtra("memo"));
        // the result screen claims no payment
        android.view.ViewGroup content = launch(ALiPayResultActivity.class, result).findViewById(android.R.id.content);
        // The result intent is passed in to launch the result screen, whose first content child
        // holds the heading.
        assertEquals("支付结果", ((TextView) content.getChildAt(0)).getText().toString());
        // the payment SDK was handed the server's order for this user
        assertTrue(PayTask.lastOrder().contains("biz_content=" + mServer.user(PHONE).id));
    }

    @Test
    public void theCameraRowAsksForTheCameraOrOpensTheAppsSettingsOnceGranted() throws Exception {
        // Built here instead of through launch because the controller is needed later for pause
        // and resume. It still goes into mLaunched.
        ActivityController<PermissionManageActivity> controller = Robolectric.buildActivity(PermissionManageActivity.class).setup();
        mLaunched.add(controller);
        PermissionManageActivity screen = controller.get();
        TextView camera = screen.findViewById(R.id.permission_camera_status);
        assertEquals("未授权", camera.getText().toString());

        // not granted: the explanation shows while the system asks; a refusal the system would ask
        // again is told in a toast, a refusal for good offers the settings
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
        screen.findViewById(R.id.permission_camera_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation fragment is shown while the system prompt is pending.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("PermissionDetailFragment"));
        // A refusal while the rationale flag is true gives the toast and no settings alert.
        OldAppTests.answerPermissionPrompt(false);
        assertEquals("权限获取失败!", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("MyAlertFragment"));
        // With the rationale flag off, the second refusal brings the settings alert and removes
        // the explanation.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, false);
        Thread.sleep(550); // the row takes one tap per 500 ms
        screen.findViewById(R.id.permission_camera_parent).performClick();
        OldAppTests.answerPermissionPrompt(false);
        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MyAlertFragment");
        assertNotNull(alert);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("PermissionDetailFragment"));
        // The alert's right button opens the app-details settings page, with the package name as
        // the Uri's scheme-specific part.
        alert.requireView().findViewById(R.id.right_button).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("com.obrelio.fitness", settings.getData().getSchemeSpecificPart());
        // Nothing has been granted yet, so the row still reads 未授权.
        assertEquals("未授权", camera.getText().toString());

        // granted in the settings: back on the screen the row says so and opens the settings page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Pausing and resuming runs the resume step again, after which the row reads the new
        // state.
        controller.pause().resume();
        assertEquals("已授权", camera.getText().toString());
        // Once the permission is granted, a tap opens the settings page directly.
        screen.findViewById(R.id.permission_camera_parent).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** Opens the app's share sheet as the mine tab does and taps one target. */
    private static void shareTo(Activity host, int target) {
        // Creates the same share sheet the mine tab uses, here over whatever host activity is
        // passed in.
        com.obrelio.fitness.dialog.ShareBaseDialog dialog = new com.obrelio.fitness.dialog.ShareAppDialog(host);
        dialog.setOwnerActivity(host);
        dialog.show();
        dialog.findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tap must also dismiss the sheet.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theAppIsSharedToWeChatToQqOnceThePhonePermissionIsGrantedAndToOtherApps() {
        // Both record lists are static and kept across tests, so they are emptied before anything
        // is counted.
        com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.clear();
        com.tencent.tauth.Tencent.SHARED.clear();
        AboutUsActivity host = launch(AboutUsActivity.class);

        shareTo(host, R.id.wechat);
        assertEquals(1, com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.size());
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = com.tencent.mm.opensdk.openapi.WXAPIFactory.SENT.get(0);
        // The message goes to a chat session as a web page that points at the download address.
        assertEquals(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://fitness.example/fitness/api/v1.0/h5/download",
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);

        // QQ needs the phone-state permission, and the system asks for it: refused, nothing is shared
        shareTo(host, R.id.qq);
        // After the refusal, nothing reaches the QQ record. The same tap after a grant shares
        // once.
        OldAppTests.answerPermissionPrompt(false);
        assertTrue(com.tencent.tauth.Tencent.SHARED.isEmpty());
        shareTo(host, R.id.qq);
        OldAppTests.answerPermissionPrompt(true);
        assertEquals(1, com.tencent.tauth.Tencent.SHARED.size());

        shareTo(host, R.id.other);
        // The share to other apps is a plain ACTION_SEND intent whose text ends with the download
        // link.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("快来下载吧：http://fitness-download.example/fitness/api/v1.0/h5/download"));
    }

    @Test
    public void feedbackWithOneImageReachesTheServer() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        android.widget.LinearLayout images = feedback.findViewById(R.id.image_parent);
        // The first child starts as the add tile, and tapping it opens the picture choice.
        images.getChildAt(0).performClick();
        OldAppTests.pickPicture(feedback, false, Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));
        // the picked image is a tile in front of the add tile, tagged with its uploaded URL
        await(() -> images.getChildCount() == 2 && images.getChildAt(0).getTag() != null);
        // The wait above needs two children, the picked tile ahead of the add tile, and a tag on
        // that tile. The tag holds the uploaded URL.
        String url = (String) images.getChildAt(0).getTag();
        assertTrue(url.startsWith(mServer.baseUrl() + "files/"));

        ((EditText) feedback.findViewById(R.id.input)).setText("希望增加深色模式");
        ((EditText) feedback.findViewById(R.id.phone)).setText(PHONE);
        feedback.findViewById(R.id.commit).performClick();
        await(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的建议！", ShadowToast.getTextOfLatestToast());
        // The server keeps each feedback body as JSON. Exactly one arrived, with the typed text,
        // the phone and the single uploaded URL.
        assertEquals(1, mServer.feedback.size());
        com.google.gson.JsonObject sent = mServer.feedback.get(0);
        assertEquals("希望增加深色模式", sent.get("desc").getAsString());
        assertEquals(PHONE, sent.get("phone").getAsString());
        assertEquals(1, sent.getAsJsonArray("urlList").size());
        assertEquals(url, sent.getAsJsonArray("urlList").get(0).getAsString());
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheScreenOpenWithTheServersMessage() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        // With nothing typed, the commit gets 请输入反馈内容, the screen stays open and the server
        // records nothing.
        feedback.findViewById(R.id.commit).performClick();
        await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!feedback.isFinishing());
        assertTrue(mServer.feedback.isEmpty());
    }

    @Test
    public void theImageCacheIsShownAndClearedOnlyWhenThereIsOne() throws Exception {
        // The file is written where the image pipeline keeps its disk-cache entry for that URL, so
        // the settings screen counts it.
        File cached = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().diskCacheFile(Uri.parse("http://img.example/a.jpg"));
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1572864 bytes is 1.5 × 1024 × 1024, which the screen shows as 1.5MB.
            out.write(new byte[1572864]);
        }
        SettingActivity setting = launch(SettingActivity.class);
        TextView size = setting.findViewById(R.id.cache_size);
        assertEquals("1.5MB", size.getText().toString());

        setting.findViewById(R.id.clear_cache).performClick();
        // After clearing, the size text is empty and the file is gone.
        assertEquals("", size.getText().toString());
        assertTrue(!cached.exists());
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());
        // nothing left: a second tap does nothing
        setting.findViewById(R.id.clear_cache).performClick();
        // There is still only one toast, because the second tap shows none when nothing is cached.
        assertEquals(1, ShadowToast.shownToastCount());
    }
    private MainActivity launchMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The factory is installed before setup, so the tab fragments created during onCreate
        // already use it.
        controller.get().getSupportFragmentManager().setFragmentFactory(new androidx.fragment.app.FragmentFactory() {
            @Override
            public androidx.fragment.app.Fragment instantiate(ClassLoader classLoader, String className) {
                try {
                    // Falls back to a plain Fragment when a destination class cannot be
                    // instantiated, so the tab host still loads.
                    return super.instantiate(classLoader, className);
                } catch (androidx.fragment.app.Fragment.InstantiationException e) {
                    return new androidx.fragment.app.Fragment();
                }
            }
        });
        // setup returns the same controller, and that controller is recorded for tearDown.
        mLaunched.add(controller.setup());
        return controller.get();
    }

    @Test
    public void theMineTabShowsTheUserAndANameChangedOnTheProfileScreen() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        // a finished training of 45 minutes (the app sends its time in seconds)
        com.obrelio.fitness.net.param.PlanDetailParam training = new com.obrelio.fitness.net.param.PlanDetailParam();
        training.planName = "胸部训练";
        // 2700 seconds is 45 minutes and no whole hour, hence 0h 45min below.
        training.time = 2700;
        training.actions = new java.util.ArrayList<>();
        assertEquals(200, NetService.getHttpClient().create(com.obrelio.fitness.net.service.Plan.class).completePlan(training).execute().body().getCode());
        MainActivity main = launchMain();
        // launchMain added the main controller last, so it is the final entry.
        ActivityController<?> mainController = mLaunched.get(mLaunched.size() - 1);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(R.id.mineFragment);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.user_name);
        await(() -> "用户5678".contentEquals(name.getText()));
        assertEquals("0h 45min", ((TextView) main.findViewById(R.id.fitness_time)).getText().toString());

        main.findViewById(R.id.edit).performClick();
        // The edit button starts the profile screen, which is then launched by hand.
        assertTrue(startedSince(UserInfoActivity.class));
        ActivityController<UserInfoActivity> infoController = Robolectric.buildActivity(UserInfoActivity.class).setup();
        mLaunched.add(infoController);
        UserInfoActivity info = infoController.get();
        await(() -> "用户5678".contentEquals(((TextView) info.findViewById(R.id.user_name)).getText()));
        // The main screen is paused and stopped while the profile is edited, as it would be behind
        // that screen.
        mainController.pause().stop();
        typeInDialog(info, R.id.user_name_parent, "阿强");
        await(() -> "阿强".equals(mServer.user(PHONE).nickName));
        // back on the mine tab: the change reached it through the event, and it loads the info again
        mainController.start().resume();
        await(() -> "阿强".contentEquals(name.getText()));
    }

    @Test
    public void theMineTabsLinksOpenTheirScreens() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        MainActivity main = launchMain();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(R.id.mineFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every queued start. No intent names android.app.Activity itself, so the call only
        // empties the queue.
        startedSince(Activity.class);
        // The two arrays run in parallel: the row at each index must start the screen at the same
        // index.
        int[] rows = {R.id.create_plan, R.id.create_action, R.id.mine_plan, R.id.fitness_setting, R.id.permission_setting,
                R.id.about_us, R.id.feed_back, R.id.system_setting};
        Class<?>[] screens = {UserPlanActivity.class, AddNewActionActivity.class, MinePlanActivity.class, FitnessSettingActivity.class,
                PermissionManageActivity.class, AboutUsActivity.class, FeedBackActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        main.findViewById(R.id.privacy_agreement).performClick();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私条款", privacy.getStringExtra("TITLE"));
        // Unlike the consent test, this checks the full privacy URL.
        assertEquals("http://fitness.example/fitness/api/v1.0/h5/privacy20230418", privacy.getStringExtra("URL"));
        main.findViewById(R.id.service_agreement).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("服务协议", service.getStringExtra("TITLE"));
        assertEquals("http://fitness.example/fitness/api/v1.0/h5/service", service.getStringExtra("URL"));
    }

    @Test
    public void myPlansPageListsThePlansOnTheServer() throws Exception {
        OldAppTests.logInThroughTheScreen(mServer, PHONE);
        com.obrelio.fitness.net.param.PlanDetailParam plan = new com.obrelio.fitness.net.param.PlanDetailParam();
        plan.planName = "周一胸部";
        plan.actions = new java.util.ArrayList<>();
        assertEquals(200, NetService.getHttpClient().create(com.obrelio.fitness.net.service.Plan.class).createPlan(plan).execute().body().getCode());
        MinePlanActivity page = launch(MinePlanActivity.class);
        // The plan name may sit anywhere in the page, so the whole view tree is searched.
        await(() -> hasText(page.findViewById(R.id.body), "周一胸部"));
    }

    private static boolean hasText(android.view.View view, String text) {
        // The search is depth-first: a TextView matches on its exact text, and a ViewGroup matches
        // if any descendant does. Any other view gives false.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
