package com.xiaomi.push.service;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/** Push interval settings of the process; a lists the ping intervals counted in the stats. */
public final class Q0_2 {
    private static Q0_2 instance;

    public final CopyOnWriteArrayList<Integer> a = new CopyOnWriteArrayList<>();

    /** The upstream and downstream message counts of the connection. */
    public static final class Counts {
        public volatile long up;
        public volatile long down;

        public long a_6() {
            return up;
        }

        public long b_4() {
            return down;
        }
    }

    private final Counts counts = new Counts();

    /** The network type of the connection (a ConnectivityManager type), -1 while unknown. */
    public volatile int networkType = -1;

    public static synchronized Q0_2 b(Context context) {
        if (instance == null) instance = new Q0_2();
        return instance;
    }

    public Counts c() {
        return counts;
    }

    public int a() {
        return networkType;
    }
}
