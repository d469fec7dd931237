/* Stand-in for the Aliyun phone-number auth SDK (carrier one-click login; not served): only the members the old login screen calls. The environment check passes and the auth page counts as shown; the token comes only when the user logs in on that page. Take the sign-in branch's fuller stand-in over this one when merging. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
