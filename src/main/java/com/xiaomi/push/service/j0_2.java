package com.xiaomi.push.service;

/**
 * One push channel's bind data: a owner, b from (user id), c token, d auth method, e kick,
 * f client attrs, g cloud attrs, h channel id (decimal), i security.
 */
public class j0_2 {
    public Object a;
    public String b;
    public String c;
    public String d;
    public boolean e;
    public String f;
    public String g;
    public String h;
    public String i;
}
