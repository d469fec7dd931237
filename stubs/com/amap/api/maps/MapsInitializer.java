// Stand-in for the AMap 3D map SDK's MapsInitializer (com.amap.api:3dmap; the served 8.0.0 lacks
// these privacy calls and its native map engine can't load on a JVM): keeps the privacy consent.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static boolean privacyShown, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
