package com.google.android.filament;

/** The entity manager: hands out entity ids, never 0. */
public final class d {
    public static final d a = new d();

    private int last;

    /** Creates an entity. */
    public synchronized int a() {
        return ++last;
    }
}
