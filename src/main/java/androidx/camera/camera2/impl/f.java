/*
 * Bundles the arguments for one of four deferred actions into a single Runnable. Three
 * constructors fill the shared slots c, d, e and f_3 in different layouts, and two of them fix the
 * selector. run() casts the slots back according to b, so what each slot holds depends on which
 * constructor and selector built the object.
 */
package androidx.camera.camera2.impl;

import reporting.AdEventReporter;
import app.ads.feed.TakuChannel;

import android.util.Log;

import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.SessionConfig;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.view.CameraController;

import com.sigmob.sdk.nativead.y_2;

import java.util.List;

/**
 * Runnable for several deferred actions, chosen by {@link #b}; the default case
 * handles the rewarded ad load timeout.
 */
public final class f implements Runnable {
    public final int b;
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f_3;

    /**
     * Always selector 0; the int goes into c and is passed as the last dispatcher argument.
     */
    public f(CameraCaptureCallback callback, CameraCallbackMap map,
            RequestMetadata metadata, int token) {
        this.b = 0;
        this.d = callback;
        this.e = map;
        this.f_3 = metadata;
        this.c = token;
    }

    /**
     * General form, used for selectors 1 and 2. For 1, d must be a CameraController and f_3 a
     * CameraSelector, and c is passed as the enabled use-case value. For 2, the slots must match
     * the casts in that case.
     */
    public f(Object target, int token, Object payload, Object extra, int type) {
        this.b = type;
        this.d = target;
        this.c = token;
        this.e = payload;
        this.f_3 = extra;
    }

    /**
     * Always selector 3, the timeout branch. loadPending is a one-element array so this runnable
     * can set a flag that its creator still holds.
     */
    public f(int resultId, boolean[] loadPending, String placementId,
            androidx.camera.core.processing.h adEventCallback) {
        this.b = 3;
        this.c = resultId;
        this.d = loadPending;
        this.e = placementId;
        this.f_3 = adEventCallback;
    }

    @Override
    public void run() {
        switch (b) {
            case 0:
                CameraCallbackMap.i((CameraCaptureCallback) d,
                        (CameraCallbackMap) e,
                        (RequestMetadata) f_3, c);
                break;
            case 1:
                // Puts the controller back on these use cases and this camera.
                ((CameraController) d).setEnabledUseCases(c);
                ((CameraController) d).setCameraSelector((CameraSelector) f_3);
                break;
            case 2:
                y_2.b((y_2) d,
                        (List) e, c, (String) f_3);
                break;
            default: {
                // resultId ties this timeout to one request: if TakuChannel.rewardRequestSeq has
                // since moved, say from 4 to 5, a stale runnable carrying 4 does nothing.
                int resultId = c;
                boolean[] loadPending = (boolean[]) d;
                String placementId = (String) e;
                androidx.camera.core.processing.h adEventCallback =
                        (androidx.camera.core.processing.h) f_3;
                // Only the still-pending load of the same request is failed
                if (TakuChannel.rewardRequestSeq == resultId
                        && TakuChannel.rewardLoadPending) {
                    Log.w("TakuChannel", "rewarded load timeout");
                    // Clearing the static flag before reporting means a second timeout runnable
                    // with the same sequence finds it false and skips the report.
                    TakuChannel.rewardLoadPending = false;
                    // Writes into the caller's array, since both hold the same array reference.
                    loadPending[0] = true;
                    AdEventReporter.report(TakuChannel.messenger,
                            "rewarded", placementId,
                            "loadFail", null, null);
                    adEventCallback.run();
                }
                break;
            }
        }
    }
}
