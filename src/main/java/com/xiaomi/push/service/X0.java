/*
 * Lazily creates one random id and keeps it in preferences.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This device's stats uuid, made once and kept in prefs "mipush_extra". */
public final class X0 {
    private X0() {}

    /**
     * synchronized stops two first calls in this process from making different ids; apply writes
     * later, but the in-memory prefs see the value at once.
     */
    public static synchronized String c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        String uuid = prefs.getString("stats_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("stats_uuid", uuid).apply();
        }
        return uuid;
    }
}
