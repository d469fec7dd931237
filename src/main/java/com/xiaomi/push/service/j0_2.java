package com.xiaomi.push.service;

/**
 * A push channel's binding: a owner, b from (user), c token, d auth method, e kick, f client
 * attributes, g cloud attributes, h channel id, i security.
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
