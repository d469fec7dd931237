// Stand-in for HMS Push Kit's messaging switch: with auto init on, the (stand-in) push service
// sends the app's token to its HmsMessageService (action com.huawei.push.action.MESSAGING_EVENT),
// as the real service does.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.aaid.HmsInstanceId;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        AGConnectInstance.initialize(context);
        return new HmsMessaging(context.getApplicationContext());
    }

    public void setAutoInitEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        context.startService(new Intent(HmsMessageService.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(HmsMessageService.EXTRA_TYPE, HmsMessageService.TYPE_NEW_TOKEN)
                .putExtra(HmsMessageService.EXTRA_TOKEN, HmsInstanceId.token(context)));
    }
}
