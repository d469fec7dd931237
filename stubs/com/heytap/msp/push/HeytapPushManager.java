// Stand-in for the OPPO HeyTap push SDK. register asks the (stand-in) push service for this app's
// register id, which the service creates once and keeps; the answer reaches the callback's
// onRegister on the main looper, as in the real SDK, and getRegisterID returns it from then on.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    /** Error code of a register call before init or without app key/secret. */
    public static final int CODE_NOT_INITIALIZED = -2;

    private static volatile Context context;
    private static volatile String registerId;

    private HeytapPushManager() {}

    public static boolean isSupportPush(Context ctx) {
        return true;
    }

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
        registerId = null;
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService callback) {
        final Context app = ctx.getApplicationContext();
        final String pkg = app.getPackageName();
        Handler main = new Handler(Looper.getMainLooper());
        if (context != app || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            main.post(() -> callback.onError(CODE_NOT_INITIALIZED, "not initialized", pkg, ""));
            return;
        }
        main.post(() -> {
            SharedPreferences prefs = app.getSharedPreferences("heytap_push_service", Context.MODE_PRIVATE);
            String id = prefs.getString("register_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("register_id", id).apply();
            }
            registerId = id;
            callback.onRegister(0, id, pkg, "");
        });
    }

    public static String getRegisterID() {
        return registerId;
    }
}
