package com.obrelio.fitness.activity;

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
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;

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
import java.util.concurrent.Callable;

import backend.FitnessServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OldAppMineTest {

    private static final String PHONE = "13912345678";

    private FitnessServer mServer;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field store = SPUtils.class.getDeclaredField("mInstance");
        store.setAccessible(true);
        store.set(null, null);
        mServer = new FitnessServer().start();
        NetService.BASE_URL = mServer.baseUrl();
        PayTask.answerPaid(false);
        // what the utility library's own start-up provider does in the app: it then follows the
        // activities (ActivityUtils.getTopActivity), and forgets them when they are destroyed
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mLaunched) controller.pause().stop().destroy();
        mServer.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Activities this test started: destroyed after it, so no later test finds them on top. */
    private final java.util.List<ActivityController<?>> mLaunched = new java.util.ArrayList<>();

    private <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mLaunched.add(controller);
        return controller.get();
    }

    private void logIn() throws Exception {
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(PHONE);
        login.findViewById(R.id.get_vr_code).performClick();
        await(() -> mServer.smsCodeFor(PHONE) != null
                && ((TextView) login.findViewById(R.id.get_vr_code)).getText().toString().endsWith("秒后重试"));
        ((EditText) login.findViewById(R.id.input_vr_code)).setText(mServer.smsCodeFor(PHONE));
        login.findViewById(R.id.argument_check_icon).performClick();
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertNotNull(UserStore.getUserToken());
    }

    /** Whether the activity is among those started since the last call (the others are dropped). */
    private static boolean startedSince(Class<? extends Activity> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** Opens the single-input dialog through the given row and completes it with the text. */
    private static DialogFragment typeInDialog(UserInfoActivity info, int row, String text) {
        info.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("SingleInputDialogFragment");
        ((EditText) dialog.requireView().findViewById(R.id.input_edit)).setText(text);
        dialog.requireView().findViewById(R.id.title_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theTypedNameAndSignatureAreShownAndSaved() throws Exception {
        logIn();
        UserInfoActivity info = launch(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.user_name);
        await(() -> "用户5678".contentEquals(name.getText()));

        typeInDialog(info, R.id.user_name_parent, "阿强");
        assertEquals("阿强", name.getText().toString());
        await(() -> "阿强".equals(mServer.user(PHONE).nickName));

        typeInDialog(info, R.id.user_sign_parent, "每天进步一点");
        assertEquals("每天进步一点", ((TextView) info.findViewById(R.id.user_sign)).getText().toString());
        await(() -> "每天进步一点".equals(mServer.user(PHONE).personSign));
        // saving one field leaves the other as it was
        assertEquals("阿强", mServer.user(PHONE).nickName);
    }

    @Test
    public void aNameLongerThanTheLimitIsNotSavedAndTheDialogStays() throws Exception {
        logIn();
        UserInfoActivity info = launch(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.user_name);
        await(() -> "用户5678".contentEquals(name.getText()));

        DialogFragment dialog = typeInDialog(info, R.id.user_name_parent, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("输入字数不能超过20个字，请调整后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertEquals("用户5678", name.getText().toString());
        assertEquals("用户5678", mServer.user(PHONE).nickName);
    }

    @Test
    public void anAlbumPictureIsCroppedSquareUploadedAndSavedAsTheAvatar() throws Exception {
        logIn();
        UserInfoActivity info = launch(UserInfoActivity.class);
        File picture = new File(MyApplication.getContext().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        info.findViewById(R.id.user_ico_parent).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        await(() -> mServer.user(PHONE).headImg != null);
        String url = mServer.user(PHONE).headImg;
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
        logIn();
        mServer.refuseNext("/user/userInfo", 203, "该功能需要购买");
        UserInfoActivity info = launch(UserInfoActivity.class);
        await(() -> startedSince(NeedBuyActivity.class));
        // a handled code shows no toast of its own
        assertNull(ShadowToast.getLatestToast());

        NeedBuyActivity buy = launch(NeedBuyActivity.class);
        buy.Buy(null);
        await(buy::isFinishing);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ALiPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("resultStatus"));
        assertEquals("未支付", result.getStringExtra("memo"));
        // the payment SDK was handed the server's order for this user
        assertTrue(PayTask.lastOrder().contains("biz_content=" + mServer.user(PHONE).id));
    }
}
