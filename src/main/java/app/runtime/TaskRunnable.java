/*
 * Packs one deferred call into a Runnable. A receiver, three argument slots and an integer
 * selector are fixed when the object is built, and run() switches on the selector to cast the
 * slots and pass them to one target. The targets are an SQLite lookup that fills a caller's set
 * and then releases a latch, camera capture callbacks, a still capture, GL renderer setup and
 * preload error reporting reached by reflection, map moves, ad SDK calls, and building a banner
 * view. The slots are untyped, so the creator must store exactly the types the chosen case casts
 * to, or run() throws ClassCastException.
 */
package app.runtime;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.adapter.CaptureResultAdapter;
import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;

import com.anythink.banner.api.ATBannerView;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.util.plugins.amap.AmapMapView;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import app.ads.feed.AdSourceListener;
import app.ads.feed.AdViewListener;
import app.ads.feed.BannerPlatformView;

import io.flutter.plugin.common.BinaryMessenger;

import logging.LogConfig;

import preload.PreloadEntry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class TaskRunnable implements Runnable {
    /**
     * The slot names do not match the order of arguments. Each case picks its own order; for
     * example, case 10 passes secondArg as the first double.
     */
    public final Object firstArg,receiver,thirdArg,secondArg;

    /**
     * Selectors 0 to 15 have their own cases. Any other value, negatives included, falls to the
     * default branch.
     */
    public final int selector;

    @Override
    public final void run() {

        switch (selector){
            case 0:
            {
                // receiver: AnrTimestampDbHelper
                // firstArg: Set<Long> — target
                // secondArg: String — sdkName
                // thirdArg: CountDownLatch

                final SQLiteOpenHelper receiver1 = (AnrTimestampDbHelper) receiver;
                // firstArg must be a HashSet, not just any Set, for this cast to succeed.
                Set<Long> target1 = (HashSet<Long>) firstArg;
                String sdkName1 = (String) secondArg;
                CountDownLatch latch1 = (CountDownLatch) thirdArg;

                // Reads every row. The try-with-resources closes the cursor even when iteration
                // throws.
                try (Cursor cursor1 = receiver1.getReadableDatabase().rawQuery(
                        "SELECT timestamp,pending_sdks FROM anr_timestamps",
                        null)) {
                    if (LogConfig.debugEnabled) Log.d("AnrTimestampDbHelper",
                            "getTimestampsPendingFor: sdkName=" + sdkName1);
                    while (cursor1.moveToNext()) {
                        long ts1 = cursor1.getLong(0);
                        String sdksCsv = cursor1.getString(1);
                        if (LogConfig.debugEnabled) Log.d("AnrTimestampDbHelper",
                                "getTimestampsPendingFor: ts=" + ts1 + " pending=" + sdksCsv);
                        // Rows with a null or empty pending list are skipped, so they never match.
                        if (sdksCsv == null || sdksCsv.isEmpty()) continue;
                        // pending_sdks is comma-separated, and each entry is trimmed before the
                        // comparison. For example, "crash, anr" with sdkName "anr" matches on the
                        // second entry " anr".
                        for (String sdk : sdksCsv.split(",")) {
                            // A null sdkName never matches, because equals(null) is false, so the
                            // set stays unchanged.
                            if (sdk.trim().equals(sdkName1)) {
                                target1.add(ts1);
                                if (LogConfig.debugEnabled) Log.d("AnrTimestampDbHelper",
                                        "getTimestampsPendingFor: matched ts=" + ts1);
                                // Stops scanning this row after the first match. The same
                                // timestamp is added at most once per row.
                                break;
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any failure, including a database error, is only logged, and only when debug
                    // logging is on. Timestamps collected before the failure stay in the set.
                    if (LogConfig.debugEnabled) Log.e("AnrTimestampDbHelper",
                            "getTimestampsPendingFor failed", t);
                } finally {
                    // Runs on success and on failure alike, so a thread waiting on the latch is
                    // always released once the query has started.
                    latch1.countDown();
                }
            }
            break;
            case 1:
                // Cases 1 to 4 forward to static callback-map methods in the order receiver,
                // secondArg, firstArg, thirdArg. Cases 1 and 3 take the Camera2 session types;
                // cases 2 and 4 take the camera-pipe metadata types.
                CameraCallbackMap.l( ( CameraUseCaseAdapter.CaptureCallbackContainer ) receiver,
                    ( CameraCaptureSession ) secondArg,
                    ( CaptureRequest ) firstArg,
                    ( TotalCaptureResult ) thirdArg );
                break;

            case 2:
                CameraCallbackMap.d( ( CameraCaptureCallback ) receiver,
                    ( CameraCallbackMap ) secondArg,
                    ( RequestMetadata ) firstArg,
                    ( CaptureResultAdapter ) thirdArg );
                break;
            case 3:
                CameraCallbackMap.e(( CameraUseCaseAdapter.CaptureCallbackContainer ) receiver,
                        ( CameraCaptureSession ) secondArg,
                        ( CaptureRequest ) firstArg,
                        ( CaptureFailure ) thirdArg );
                break;

            case 4:
                CameraCallbackMap.f( ( CameraCaptureCallback ) receiver,
                        ( CameraCallbackMap ) secondArg,
                        ( RequestMetadata ) firstArg,
                        ( CameraCaptureFailure ) thirdArg );
                break;

            case 5:
                ((ImageCapture) receiver).takePicture(
                        (ImageCapture.OutputFileOptions) secondArg, (Executor) firstArg, (ImageCapture.OnImageSavedCallback)thirdArg );
                break;
            case 6:
                // The GL renderer init is the processor's own private step.
                callHidden(receiver, DefaultSurfaceProcessor.class, "lambda$initGlRenderer$9",
                        new Class<?>[]{DynamicRange.class, Map.class, CallbackToFutureAdapter.Completer.class},
                        (DynamicRange) secondArg
                        ,(Map) firstArg,
                        (CallbackToFutureAdapter.Completer) thirdArg);
                break;
            case 7:
                // Same as case 6, but the private initializer is looked up on the dual-surface
                // processor class.
                callHidden(receiver, DualSurfaceProcessor.class, "lambda$initGlRenderer$5",
                        new Class<?>[]{DynamicRange.class, Map.class, CallbackToFutureAdapter.Completer.class},
                        (DynamicRange) secondArg
                        ,(Map) firstArg,
                        (CallbackToFutureAdapter.Completer) thirdArg);
                break;
            case 8:
                // onPreloadError is protected in the manager.
                callHidden(receiver, BasePreloadManager.class, "onPreloadError",
                        new Class<?>[]{PreloadException.class, MediaSource.class},
                        (PreloadException) thirdArg, ((PreloadEntry) firstArg).mediaSource);
                break;
            case 9:
                callHidden(receiver, BasePreloadManager.class, "onPreloadError",
                        new Class<?>[]{PreloadException.class, MediaSource.class},
                        (PreloadException) thirdArg, (MediaSource) secondArg);
                break;
            case 11:
                // Case 11 is listed before case 10; order in a switch does not affect which case
                // matches. Here firstArg and thirdArg are the two doubles and secondArg the
                // string.
                AmapMapView.setAvatarMarkerAt((AmapMapView) receiver, (Double) firstArg, (Double) thirdArg, (String) secondArg);
                break;
            case 10:
                // The three doubles are passed in the order secondArg, firstArg, thirdArg.
                AmapMapView.animateCameraTo((AmapMapView) receiver, (Double) secondArg, (Double) firstArg, (Double) thirdArg);
                break;
            case 12:
                // Cases 12 and 13 both pass secondArg before firstArg, and differ only in the
                // method called and the type of the third argument.
                com.sigmob.sdk.base.network.e.h((com.sigmob.sdk.base.network.e) receiver, (String) secondArg, (String) firstArg,
                        (com.sigmob.sdk.base.network.e.a_2) thirdArg);
                break;
            case 13:
                com.sigmob.sdk.base.network.e.e((com.sigmob.sdk.base.network.e) receiver, (String)secondArg, (String) firstArg,
                        (com.sigmob.sdk.base.network.e.b) thirdArg);
                break;
            case 14:
                // The slots go in the order thirdArg, firstArg, receiver, secondArg.
                WindRewardVideoAd.j((com.sigmob.sdk.videoAd.l_2) thirdArg, (WindRewardInfo) firstArg, (WindRewardVideoAd) receiver, (String) secondArg);
            break;
            case 15:
                final BannerPlatformView initial = (BannerPlatformView) receiver;
                // A banner whose view was already destroyed is left alone, so no new ad view is
                // built or loaded.
                if (!initial.destroyed)  {
                    initial.bannerView = new ATBannerView((MainActivity) firstArg );
                    // 设置广告位ID

                    final String slotId = (String) secondArg;
                    initial.bannerView.setPlacementId(slotId);
                    // The start time is taken before loading so that the listener can measure
                    // elapsed time from this moment.
                    final long startTime = SystemClock.elapsedRealtime();
                    // 设置广告事件监听
                    initial.bannerView.setAdSourceStatusListener(new AdSourceListener("TakuBannerView", (BinaryMessenger) thirdArg, "banner", slotId));
                    initial.bannerView.setBannerAdListener(new AdViewListener(initial, startTime, (BinaryMessenger) thirdArg, slotId));
                    // 将广告视图添加到容器中

                    final FrameLayout container = initial.container;
                    // Clears any earlier view first, so the container holds only the new banner.
                    container.removeAllViews();
                    container.addView(initial.bannerView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    ));
                    initial.bannerView.loadAd();
                    // Schedules the refresh task 5000 ms after loading starts, on the container's
                    // handler.
                    container.postDelayed(initial.refreshTask, 5000);
                }
                break;
            default:
                ((com.belrenor.o2.a_2) receiver).b(( WebView)firstArg, (String) secondArg, (String) thirdArg);
        }
    }

    /**
     * A WebView is a KeyEvent.Callback, so this overload fits the default branch, which reads a
     * WebView from firstArg.
     */
    public TaskRunnable(Object receiver, KeyEvent.Callback firstArg, String secondArg, Object thirdArg, int selector) {
        this.selector = selector;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * The parameters arrive in the order receiver, secondArg, firstArg, thirdArg, matching the
     * cast order of the camera cases.
     */
    public TaskRunnable(Object receiver, Object secondArg, Object firstArg, Object thirdArg, int selector) {
        this.selector = selector;
        this.receiver = receiver;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Same fields as the other constructors, with the string taken as the fourth parameter.
     */
    public TaskRunnable(Object receiver, Object firstArg, Object thirdArg, String secondArg, int selector) {
        this.selector = selector;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
    }

    /** Runs a library member that the app cannot reach directly, on target. */
    private static void callHidden(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on owner itself, not inherited ones,
            // so owner must be the exact declaring class.
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            // Lifts the Java access check so that private and protected members can be invoked.
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // Wraps lookup failures and exceptions thrown inside the invoked method alike, using
            // the method name as the message.
            throw new IllegalStateException(name, e);
        }
    }

}
