package com.xiaomi.push.service;

/** A job that runs against the push service (TaskRunnable kind 22). */
public abstract class C_2 {
    public abstract void d(XMPushService service);
}
