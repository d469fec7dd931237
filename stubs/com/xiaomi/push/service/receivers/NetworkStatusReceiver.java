// Stand-in for MiPush's network change receiver; a(receiver, context) handles one change.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    public int changes;

    public static void a(NetworkStatusReceiver receiver, Context context) {
        receiver.changes++;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a(this, context);
    }
}
