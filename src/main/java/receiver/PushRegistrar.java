package receiver;

import android.content.Context;

import com.obrelio.fitness.push.XiaomiPushSupport;
import com.xiaomi.mipush.sdk.MiPushClient;

/** Xiaomi push registration with the app's MiPush id and key. */
public final class PushRegistrar {

    private PushRegistrar() {}

    /** Starts the registration; its result reaches MiPushMessageReceiver. */
    public static void register(Context context) {
        MiPushClient.registerPush(context, XiaomiPushSupport.APP_ID, XiaomiPushSupport.APP_KEY);
    }

    /** The reg id once registered, else null or empty. */
    public static String fetchRegId(Context context) {
        return MiPushClient.getRegId(context);
    }
}
