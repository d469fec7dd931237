/* Stand-in for the QQ open SDK (not served; QQ is a service here): only the members the app calls. A share is accepted and reported complete to the listener. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static boolean sPermissionGranted;
    /**
     * Share requests QQ took, oldest first.
     */
    public static final List<Bundle> SHARED = new ArrayList<>();

    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (!sPermissionGranted) {
            listener.onError(new UiError(-6, "permission not granted", null));
            return;
        }
        SHARED.add(params);
        listener.onComplete(null);
    }
}
