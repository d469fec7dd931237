/*
 * vivo push receiver that passes each registration id from onReceiveRegId to the VivoPushSupport
 * cache, logging only its length. Transmission messages and notification clicks are only logged.
 */
package com.obrelio.fitness.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "ObreLioTag";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d(TAG, "[opsPush] vivo onReceiveRegId len=" + (regId == null ? 0 : regId.length()));
        // The id is passed on even when null; any filtering is left to VivoPushSupport.
        VivoPushSupport.cacheRegId(regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Log.d(TAG, "vivo transmission message");
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Log.d(TAG, "vivo notification clicked");
    }
}
