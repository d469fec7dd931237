package com.google.android.filament;

/**
 * Owner record of a native builder: which builder (ptr) and of what kind (0 engine, 1 indirect
 * light, 2 light).
 */
public final class c_2 {
    public final long ptr;
    public final int kind;

    public c_2(long ptr, int kind) {
        this.ptr = ptr;
        this.kind = kind;
    }
}
