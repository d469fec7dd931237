// Stand-in for Play services' package-added receiver (its internal members as the app's code names
// them): told that a package was added, it stops listening once Play services is back.
package com.google.android.gms.common.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class zabx extends BroadcastReceiver {
    /** The context it is registered with; null once unregistered. */
    public Context a;
    public final Object listener;

    public zabx(Object listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            synchronized (this) {
                if (a != null) {
                    a.unregisterReceiver(this);
                }
                a = null;
            }
        }
    }
}
