// Stand-in for the vivo push SDK's receiver base: the push service's broadcasts
// (action com.vivo.pushclient.action.RECEIVE) reach the app's subclass through these callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TITLE = "title";
    public static final String TYPE_REG_ID = "reg_id";
    public static final String TYPE_TRANSMISSION = "transmission";
    public static final String TYPE_CLICK = "click";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (TYPE_REG_ID.equals(type)) {
            onReceiveRegId(context, content);
        } else if (TYPE_TRANSMISSION.equals(type)) {
            onTransmissionMessage(context, new UnvarnishedMessage(content));
        } else if (TYPE_CLICK.equals(type)) {
            onNotificationMessageClicked(context,
                    new UPSNotificationMessage(intent.getStringExtra(EXTRA_TITLE), content));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
