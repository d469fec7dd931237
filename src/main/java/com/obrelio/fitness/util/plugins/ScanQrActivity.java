/*
 * Builds its whole screen in code: a full-screen camera preview, an overlay, and back, torch, hint
 * and album controls positioned by a window-insets listener. Once the camera permission is held,
 * CameraX binds a back-camera preview and a frame analyzer. Each frame's luminance plane goes to a
 * ZXing QR reader on a single background thread. A code read from a frame or from an album image
 * ends the screen through finishWithResult, which answers ResultHolder at most once; the back key
 * does the same with null.
 */
package com.obrelio.fitness.util.plugins;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obrelio.fitness.R;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.overlay.ResultHolder;
import app.overlay.ScanOverlayView;
import app.overlay.ScanQrActionListener;
import app.overlay.ScanQrClickListener;
import app.overlay.ScanQrInsetsListener;

/**
 * QR scan screen: the back camera's preview under a viewfinder, each frame read for a QR code, a
 * torch toggle and a pick from the album. The text read (or null on back) goes to the pending
 * call held by {@link ResultHolder}.
 */
public class ScanQrActivity extends AppCompatActivity {

    private static final String TAG = "ScanQrActivity";
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUM = 1002;
    /**
     * TRY_HARDER makes the reader spend more time on each image for a better chance of finding a
     * code. The same hints serve both frame and album decoding.
     */
    public static final Map<DecodeHintType, Object> HINTS =
            Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    /** Window flags of the scan screen: the screen stays on while the camera looks for a code. */
    public static int DEFAULT_FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    public Camera camera;
    /** Torch flag: true while the torch is lit. */
    public boolean paused;
    /**
     * Set by the first finishWithResult. Later calls, for example from frames already queued
     * behind the one that found a code, return without answering again.
     */
    public boolean answered;
    public PreviewView previewView;
    /**
     * Created in onCreate before the camera can start, because startCamera hands it to the
     * analyzer. It is shut down in onDestroy.
     */
    public ExecutorService analysisExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(DEFAULT_FLAGS);
        // The window draws behind the system bars. The insets listener set below receives the bar
        // sizes so the controls can be kept clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        previewView = new PreviewView(this);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new ScanOverlayView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton backButton = new ImageButton(this);
        backButton.setImageResource(R.drawable.scan_qr_back);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setContentDescription(getString(R.string.scan_qr_back));
        backButton.setOnClickListener(new ScanQrClickListener(this, 0));
        // 40 density-independent pixels each way; on a screen of density 3 that is 120 px.
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.START);

        TextView torchView = label(R.string.scan_qr_torch, 16);
        torchView.setAlpha(0.7f);
        torchView.setOnClickListener(new ScanQrActionListener(this, torchView, 0));
        FrameLayout.LayoutParams torchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);

        TextView hintView = label(R.string.scan_qr_hint, 14);
        hintView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        TextView albumView = label(R.string.scan_qr_album, 16);
        albumView.setOnClickListener(new ScanQrClickListener(this, 1));
        FrameLayout.LayoutParams albumParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        root.addView(backButton, backParams);
        root.addView(torchView, torchParams);
        root.addView(hintView, hintParams);
        root.addView(albumView, albumParams);
        // The listener receives the four controls, their layout params and dp(16), so it can place
        // them once the insets arrive.
        ViewCompat.setOnApplyWindowInsetsListener(root, new ScanQrInsetsListener(this, backParams, dp(16),
                torchParams, hintParams, albumParams, backButton, torchView, hintView, albumView));
        setContentView(root);

        analysisExecutor = Executors.newSingleThreadExecutor();
        // Without the permission, the camera starts only after the dialog grants it, in
        // onRequestPermissionsResult. A denial leaves the preview empty, but the album pick still
        // works.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    public final TextView label(int textRes, int sp) {
        TextView view = new TextView(this);
        view.setText(textRes);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    public final int dp(int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.625 is 42 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before the first entry is read.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    /** Binds the back camera's preview and frame analysis to this screen's lifecycle. */
    public final void startCamera() {
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, since binding use cases to a lifecycle must
        // happen on the main thread.
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                // KEEP_ONLY_LATEST drops frames that arrive while one is being decoded, so a slow
                // decode never builds a backlog.
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                analysis.setAnalyzer(analysisExecutor, this::analyze);
                // Unbinding first lets startCamera run again without leaving an earlier set of use
                // cases bound on the same provider.
                provider.unbindAll();
                // camera stays null if binding fails or has not finished yet.
                camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            } catch (Exception e) {
                // Without a camera the album pick still works; the torch click is ignored.
                Log.e(TAG, "camera start failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /** Reads the luminance plane of one frame; a code found finishes the screen with its text. */
    public final void analyze(ImageProxy image) {
        try {
            // Plane 0 of the YUV frame is the luminance plane, which is all the QR reader needs.
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            // The row stride is passed as the data width because rows can carry padding; the crop
            // then takes only image.getWidth() columns, e.g. 640 of 704 bytes per row.
            final String text = decode(new PlanarYUVLuminanceSource(data, plane.getRowStride(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false));
            if (text != null) {
                // analyze runs on the executor thread, so the finish is posted to the UI thread.
                runOnUiThread(() -> finishWithResult(text));
            }
        } finally {
            // Each frame must be closed before CameraX delivers the next one; the finally block
            // closes it even when decoding throws.
            image.close();
        }
    }

    /** The text of the QR code in the image, or null when none is found. */
    public static String decode(LuminanceSource source) {
        try {
            // ReaderException covers a code not found as well as checksum and format failures, and
            // all of them become null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a successful album pick carrying a uri is ignored, and the screen
        // stays as it was.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // getPixels fills one ARGB int per pixel, so a 1080 by 1920 image needs 2,073,600
                // ints.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                text = decode(new RGBLuminanceSource(width, height, pixels));
            }
        } catch (Exception e) {
            // An unreadable or undecodable image leaves text null, so it is treated like an image
            // with no code.
            Log.e(TAG, "album image read failed", e);
        }
        if (text != null) {
            finishWithResult(text);
        } else {
            // The screen stays open after a failed album read, so the user can scan or pick again.
            Toast.makeText(this, R.string.scan_qr_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. finishWithResult answers null and then finishes the screen itself.
        finishWithResult(null);
    }

    /** Answers the pending scan call with the text (null: nothing read) and closes the screen. */
    public final void finishWithResult(String text) {
        if (answered) {
            return;
        }
        answered = true;
        // Answered before finish(), and the answered flag keeps this to at most once per screen.
        ResultHolder.answer(text);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analysis thread from taking new frames; a frame already being analyzed still
        // completes.
        analysisExecutor.shutdown();
    }
}
