package com.xiaomi.push.service;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/** Push interval settings of the process; a lists the ping intervals counted in the stats. */
public final class Q0_2 {
    private static Q0_2 instance;

    public final CopyOnWriteArrayList<Integer> a = new CopyOnWriteArrayList<>();

    public static synchronized Q0_2 b(Context context) {
        if (instance == null) instance = new Q0_2();
        return instance;
    }
}
