// Stand-in for the carrier number-auth (one-click login) SDK: click on a view the app registered on the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
