/*
 * Xiaomi push receiver that watches command results for a successful "register" command and stores
 * the registration id through XiaomiPushSupport. Both the register-result and general
 * command-result callbacks go through handleCommandResult, and notification arrivals and clicks
 * are ignored.
 */
package com.obrelio.fitness.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "ObreLioTagMiPush";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        handleCommandResult(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        handleCommandResult(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    private void handleCommandResult(Context context, MiPushCommandMessage message) {
        if (message == null || !"register".equals(message.getCommand())) return;
        // A non-zero result code means registration failed. It is logged with the reason and
        // nothing is cached.
        if (message.getResultCode() != 0L) {
            Log.w(TAG, "xiaomi register failed code=" + message.getResultCode()
                    + " reason=" + message.getReason());
            return;
        }
        List<String> args = message.getCommandArguments();
        // The registration id is the first command argument. A null or empty argument list gives
        // null, and null is not cached.
        String regId = args != null && args.size() > 0 ? args.get(0) : null;
        if (!TextUtils.isEmpty(regId)) {
            XiaomiPushSupport.cacheRegId(regId);
            Log.d(TAG, "xiaomi register success regId len=" + regId.length());
        }
    }
}
