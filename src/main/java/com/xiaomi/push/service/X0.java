package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The push client's install id, made once and kept in preferences. */
public final class X0 {
    private X0() {
    }

    public static synchronized String c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
