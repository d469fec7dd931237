// Stand-in for HMS Push Kit's service base: the push service starts it with action
// com.huawei.push.action.MESSAGING_EVENT, and it hands a new token or a data message to the app's
// subclass.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TYPE = "message_type";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_DATA = "message_body";
    public static final String TYPE_NEW_TOKEN = "new_token";
    public static final String TYPE_MESSAGE = "received_message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (TYPE_NEW_TOKEN.equals(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("belongId", getPackageName());
                onNewToken(intent.getStringExtra(EXTRA_TOKEN), bundle);
            } else if (TYPE_MESSAGE.equals(type)) {
                onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
        onNewToken(token);
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
