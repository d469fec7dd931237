package com.obrelio.fitness;



import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.obrelio.fitness.activity.CustomCropActivity;

import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.net.NetService;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.FitnessServer;

/** What the older app's tests share: a fresh install against a new backend replacement, and waiting for it. */
public final class OldAppTests {
    private OldAppTests() {
    }

    /**
     * Each test is a fresh install (the store's singleton must not outlive the last test's app) whose
     * net layer points at a newly started backend replacement.
     */
    public static FitnessServer freshInstallWithServer() throws Exception {
        Field store = SPUtils.class.getDeclaredField("mInstance");
        store.setAccessible(true);
        store.set(null, null);
        FitnessServer server = new FitnessServer().start();
        NetService.BASE_URL = server.baseUrl();
        return server;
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
