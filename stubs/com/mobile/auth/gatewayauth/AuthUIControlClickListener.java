// Stand-in for the carrier number-auth (one-click login) SDK: clicks on the auth page's own controls (700000 back,
// 700002 login button, 700003 checkbox, 700004 privacy link), with a JSON of extra data.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
