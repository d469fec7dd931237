/*
 * HMS messaging service callbacks that put new push tokens into the HuaweiHmsPushSupport cache,
 * where getRegId and its polling loop pick them up. Both token overloads log only the token length
 * before caching it, and incoming messages are only logged.
 */
package com.obrelio.fitness.push;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/** Receives Huawei HMS push tokens and messages. */
public class HuaweiHmsPushMessageReceiver extends HmsMessageService {

    private static final String TAG = "ObreLioTag";

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "[huaweiPush] onNewToken(String) len=" + (token == null ? 0 : token.length()));
        HuaweiHmsPushSupport.cacheToken(token);
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // The bundle's contents are not used; only its key set is logged.
        Log.i(TAG, "[huaweiPush] onNewToken(String,Bundle) len=" + (token == null ? 0 : token.length())
                + " bundle=" + (bundle == null ? "null" : bundle.keySet()));
        HuaweiHmsPushSupport.cacheToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "[huaweiPush] message received");
    }
}
