// Stand-in for a Sigmob ad SDK native-ad request (not served): it keeps what a load delivered.
package com.sigmob.sdk.nativead;

import java.util.List;

public class y_2 {
    public List<?> ads;
    public int code;
    public String message;

    /** Delivers a load's ads with its code and message to the request. */
    public static void b(y_2 request, List<?> ads, int code, String message) {
        request.ads = ads;
        request.code = code;
        request.message = message;
    }
}
