/*
 * Drives the QR scan screen under Robolectric the way the Flutter side would. A scanQrCode call on
 * the native channel makes the host activity start the scan screen, and each test then acts on
 * that screen and checks the answer recorded in the shared reply field. Views are reached by their
 * position in the screen's root layout rather than by id, so the child indexes follow the current
 * layout order. Album picks write a PNG to the cache and feed its file URI back as the chooser
 * result. The torch test registers a back camera and pumps the main looper until the camera
 * library's background work settles, then shuts the camera provider down.
 */
package com.obrelio.fitness.util.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanQrActivityTest {
    /**
     * Collector for the scanQrCode answer; openScanScreen sets it, and each test reads count and
     * value from it.
     */
    private Reply reply;


    /** Dart calls scanQrCode on the native channel; returns the scan screen it opened. */
    private ScanQrActivity openScanScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reply = Reply.call(main, "com.obrelio/native_channel", "scanQrCode", null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Skips whatever the host opened at start before the call.
        while (opened != null && !ScanQrActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        // Fails if the call never started the scan screen; the zero count shows the call stays
        // pending until the screen answers.
        assertNotNull(opened);
        assertEquals(0, reply.count);
        // Builds the scan screen from the very intent the host started, so whatever extras it
        // carried reach the screen.
        return Robolectric.buildActivity(ScanQrActivity.class, opened).setup().get();
    }

    /**
     * Returns the child at this index of the single top-level view under the content frame; the
     * tests use 3 for the torch and 5 for the album button.
     */
    private static View child(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** Clicks the album button and answers the image picker with a PNG of the given picture. */
    private static void pickFromAlbum(ScanQrActivity screen, Bitmap picture) throws Exception {
        child(screen, 5).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The album button must open a chooser; its intent is reused below so the result goes back
        // to the request that started it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File file = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the module edges reach the decoder unchanged.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI as data, the shape a picker's answer takes.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Renders text as a 240 by 240 QR picture: the bit matrix marks dark modules true, which are
     * painted opaque black, and every other pixel is opaque white.
     */
    private static Bitmap qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    @Test
    public void scanCallAnswersTheTextOfTheQrCodePickedFromTheAlbum() throws Exception {
        ScanQrActivity screen = openScanScreen();

        pickFromAlbum(screen, qrPicture("https://obrelio.example/login?ticket=42"));

        assertEquals(1, reply.count);
        assertEquals("https://obrelio.example/login?ticket=42", reply.value);
        // The screen finishes itself once it has answered.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backingOutAnswersNullOnce() {
        ScanQrActivity screen = openScanScreen();

        child(screen, 2).performClick();
        // Leaving the screen a second way must not produce a second answer, so count stays at 1.
        screen.onBackPressed();

        assertEquals(1, reply.count);
        assertNull(reply.value);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAlbumImageWithoutACodeKeepsTheScreenOpenAndTheCallPending() throws Exception {
        ScanQrActivity screen = openScanScreen();
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // An all-white image holds no code to decode.
        blank.eraseColor(0xFFFFFFFF);

        pickFromAlbum(screen, blank);

        assertEquals(0, reply.count);
        // The screen stays open so the user can try another image, and the pending call is not
        // answered.
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(com.obrelio.fitness.R.string.scan_qr_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void torchClickTogglesTheCameraTorchAndIsIgnoredWithoutACamera() throws Exception {
        // Without the camera permission no camera is bound: the click changes nothing.
        ScanQrActivity noCamera = Robolectric.buildActivity(ScanQrActivity.class).setup().get();
        TextView noCameraTorch = (TextView) child(noCamera, 3);
        noCameraTorch.performClick();
        // paused tracks the torch being on, as the camera case below shows; here it stays false
        // and the button keeps its dimmed 0.7 alpha.
        assertFalse(noCamera.paused);
        assertEquals(0.7f, noCameraTorch.getAlpha(), 0f);

        // A back camera with a flash unit, as the device reports it to the camera library.
        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted only now, after the first screen was built without it and so
        // bound no camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics device = Shadow.extract(characteristics);
        device.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        device.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Hardware level, sensor orientation and the stream sizes below give the camera library
        // what it reads when it configures its use cases.
        device.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        device.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        // 0x21 BLOB (JPEG), 0x22 implementation-defined (preview), 0x23 YUV_420_888 (analysis).
        for (int format = 0x21; format <= 0x23; format++) {
            sizes.addOutputSize(format, new Size(320, 240)).addOutputSize(format, new Size(640, 480));
        }
        device.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        // Registers the device under id "0" with the shadowed camera manager, so the camera
        // library can enumerate it.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);

        ScanQrActivity screen = Robolectric.buildActivity(ScanQrActivity.class).setup().get();
        try {
            // Binding runs on the library's executors, so the main looper is pumped up to 100
            // times until camera is set: 100 × 200 ms, about 20 seconds at most.
            for (int i = 0; i < 100 && screen.camera == null; i++) {
                idle();
            }
            assertNotNull(screen.camera);
            TextView torch = (TextView) child(screen, 3);

            torch.performClick();
            // Torch changes are asynchronous; the wait covers at most 50 idle rounds, about 10
            // seconds.
            idleUntilTorch(screen, TorchState.ON);
            assertTrue(screen.paused);
            // Full alpha marks the torch as lit, and 0.7 marks it as off.
            assertEquals(1.0f, torch.getAlpha(), 0f);
            assertEquals(Integer.valueOf(TorchState.ON), screen.camera.getCameraInfo().getTorchState().getValue());

            torch.performClick();
            idleUntilTorch(screen, TorchState.OFF);
            assertFalse(screen.paused);
            assertEquals(0.7f, torch.getAlpha(), 0f);
            assertEquals(Integer.valueOf(TorchState.OFF), screen.camera.getCameraInfo().getTorchState().getValue());
        } finally {
            // Shuts down the process-wide camera provider so its state does not carry into later
            // tests, even when an assertion above fails.
            ProcessCameraProvider.shutdown().get();
        }
    }

    /**
     * Returns after at most 50 rounds even if the state never arrives; the caller's assertions
     * then report the failure.
     */
    private static void idleUntilTorch(ScanQrActivity screen, int state) throws InterruptedException {
        for (int i = 0; i < 50 && !Integer.valueOf(state).equals(screen.camera.getCameraInfo().getTorchState().getValue()); i++) {
            idle();
        }
    }

    /** Lets the camera library's threads post their work and runs it on the main thread. */
    private static void idle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep, each followed by draining the main looper, make 200 ms per
        // call, so work posted late in one round still runs in a later one.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
