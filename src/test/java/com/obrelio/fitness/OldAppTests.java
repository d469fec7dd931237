package com.obrelio.fitness;



import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obrelio.fitness.activity.CustomCropActivity;
import com.obrelio.fitness.activity.LoginAndRegisterActivity;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.GetVrCode;
import com.obrelio.fitness.net.param.LoginByCode;
import com.obrelio.fitness.net.result.GetCodeResult;
import com.obrelio.fitness.net.result.LoginResult;
import com.obrelio.fitness.net.service.OAth;
import com.obrelio.fitness.util.DBHelper;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;
import com.yanzhenjie.permission.runtime.PermissionActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.FitnessServer;
import retrofit2.Response;

/** What the older app's tests share: a fresh install against a new backend replacement, logging in, and waiting. */
public final class OldAppTests {
    private OldAppTests() {
    }

    /**
     * Each test is a fresh install (the store's and the database's singletons, and FileProvider's
     * roots in the last test's storage folders, must not outlive the last test's app) whose net
     * layer points at a newly started backend replacement.
     */
    public static FitnessServer freshInstallWithServer() throws Exception {
        for (Class<?> c : new Class<?>[]{SPUtils.class, DBHelper.class}) {
            Field f = c.getDeclaredField(c == SPUtils.class ? "mInstance" : "sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        FitnessServer server = new FitnessServer().start();
        NetService.BASE_URL = server.baseUrl();
        return server;
    }

    /** Logs in through the login screen: phone, the SMS code the server sent, the agreement, login. */
    public static void logInThroughTheScreen(FitnessServer server, String phone) throws Exception {
        ActivityController<LoginAndRegisterActivity> controller = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup();
        LoginAndRegisterActivity login = controller.get();
        ((EditText) login.findViewById(R.id.input_phone_num)).setText(phone);
        login.findViewById(R.id.get_vr_code).performClick();
        await(() -> server.smsCodeFor(phone) != null
                && ((TextView) login.findViewById(R.id.get_vr_code)).getText().toString().endsWith("秒后重试"));
        ((EditText) login.findViewById(R.id.input_vr_code)).setText(server.smsCodeFor(phone));
        login.findViewById(R.id.argument_check_icon).performClick();
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        Assert.assertNotNull(UserStore.getUserToken());
        controller.pause().stop().destroy();
    }

    /** Logs in through the app's own login calls and keeps the token as the login screen does. */
    public static void logInThroughTheApi(FitnessServer server, String phone) throws Exception {
        OAth oath = NetService.getHttpClient().create(OAth.class);
        GetCodeResult code = oath.getVrCode(new GetVrCode(phone)).execute().body();
        Response<LoginResult> login = oath.loginAndRegister(new LoginByCode(phone, code.result.codeKey, server.smsCodeFor(phone))).execute();
        UserStore.setUserToken(login.headers().get("token"));
        UserStore.setUserId(login.body().result);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Answers the system's prompt that the permission library put up: allowed, or refused (for
     * good unless the test lets the system ask again).
     */
    public static void answerPermissionPrompt(boolean allow) {
        Intent prompt;
        do {
            prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!PermissionActivity.class.getName().equals(prompt.getComponent().getClassName()));
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class, prompt).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        Assert.assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the image sheet SelectImgPresenter shows: the camera writes the picture to the file it
     * was handed, or the album hands back a picture file; a crop screen, if one is started, is run
     * and its result handed back.
     */
    public static void pickPicture(Activity screen, boolean camera, Bitmap picture) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.select_camera : R.id.select_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Assert.assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, request.getAction());
        Intent answer = new Intent();
        Uri target = camera ? (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(screen.getCacheDir(), "album.png"));
        try (OutputStream out = camera ? screen.getContentResolver().openOutputStream(target)
                : new FileOutputStream(target.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, camera ? answer : answer.setData(target));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // the latest start is the crop screen's, if the presenter crops
        if (crop == null || !new ComponentName(screen, CustomCropActivity.class).equals(crop.intent.getComponent())) return;
        CustomCropActivity cropper = Robolectric.buildActivity(CustomCropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.ucrop_done).performClick();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
