// Stand-in for the vivo push SDK's client. turnOnPush registers this app with the (stand-in) push
// service: the service answers state 0, keeps the reg id and broadcasts it to the app's
// OpenClientPushMessageReceiver, as the real service does. Answers arrive on the main looper.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    /** State / error code when the push service does not answer. */
    public static final int CODE_SERVICE_UNAVAILABLE = 10000;
    /** Error code of a query before the app has been registered. */
    public static final int CODE_NOT_REGISTERED = 10001;

    private static PushClient instance;
    private static boolean serviceAvailable = true;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PushConfig config;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    /** For tests: a device whose push service does not answer (true again by default). */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.agreePrivacyStatement) {
            throw new VivoPushException("privacy statement not agreed");
        }
        this.config = config;
    }

    public boolean isSupport() {
        return true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (config == null) {
            main.post(() -> listener.onStateChanged(CODE_NOT_REGISTERED));
            return;
        }
        if (!serviceAvailable) {
            main.post(() -> listener.onStateChanged(CODE_SERVICE_UNAVAILABLE));
            return;
        }
        SharedPreferences prefs = prefs();
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        final String id = regId;
        main.post(() -> {
            listener.onStateChanged(0);
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                    .setPackage(context.getPackageName())
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, OpenClientPushMessageReceiver.TYPE_REG_ID)
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_CONTENT, id));
        });
    }

    public void getRegId(IPushQueryActionListener listener) {
        final String regId = serviceAvailable ? prefs().getString("reg_id", null) : null;
        main.post(() -> {
            if (regId != null) {
                listener.onSuccess(regId);
            } else {
                listener.onFail(serviceAvailable ? CODE_NOT_REGISTERED : CODE_SERVICE_UNAVAILABLE);
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_service", Context.MODE_PRIVATE);
    }
}
