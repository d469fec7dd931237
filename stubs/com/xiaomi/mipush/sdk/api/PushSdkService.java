// Stand-in for MiPush's SDK service entry; c() (re)starts the push connection.
package com.xiaomi.mipush.sdk.api;

public class PushSdkService {
    public int starts;

    public void c() {
        starts++;
    }
}
