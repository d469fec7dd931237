// Stand-in for MiPush's receiver base: the push service's broadcasts reach the app's subclass
// through these callbacks (command results on com.xiaomi.mipush.RECEIVE_MESSAGE, notifications on
// com.xiaomi.mipush.MESSAGE_ARRIVED).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CLICKED = "clicked";

    /**
     * The callbacks run directly inside onReceive, on the broadcast's thread. MiPush's receiver
     * instead passes the intent to its message-handling service, which calls them later.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT));
            if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                onNotificationMessageClicked(context, message);
            } else {
                onNotificationMessageArrived(context, message);
            }
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null) {
            return;
        }
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                intent.getLongExtra(EXTRA_RESULT_CODE, 0L), intent.getStringExtra(EXTRA_REASON),
                intent.getStringArrayListExtra(EXTRA_ARGUMENTS));
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
