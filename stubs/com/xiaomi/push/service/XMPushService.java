// Stand-in for MiPush's push service (the long-lived connection service); the app's push stats
// code uses it as a Context.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
