// Stand-in for MiPush's client. registerPush registers this app with the (stand-in) push service,
// which keeps the reg id and broadcasts the "register" command result with the reg id to the
// app's PushMessageReceiver on the main looper, as the real service does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = prefs(app);
            String regId = prefs.getString("reg_id", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("reg_id", regId).apply();
            }
            ArrayList<String> args = new ArrayList<>();
            args.add(regId);
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                    .setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER)
                    .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L)
                    .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, args));
        });
    }

    /** The reg id once registration has completed, else null. */
    public static String getRegId(Context context) {
        return prefs(context.getApplicationContext()).getString("reg_id", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_service", Context.MODE_PRIVATE);
    }
}
