package com.xiaomi.push.service;

/** A node of a to-string chain (b_3 the value, c the next node); also a listener's two slots. */
public final class l0 {
    public Object b_3;
    public Object c;
}
