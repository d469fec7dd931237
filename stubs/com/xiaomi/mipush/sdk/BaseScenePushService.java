// Stand-in for MiPush's scene push service binding; b() asks it for the pending push message info.
package com.xiaomi.mipush.sdk;

public class BaseScenePushService {
    public int queries;

    public void b() {
        queries++;
    }
}
