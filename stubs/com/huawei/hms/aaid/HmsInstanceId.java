// Stand-in for HMS Core's instance id: getToken asks the (stand-in) push service for this app's
// token, which the service creates once and keeps.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    /** Status code of a call without an app id. */
    public static final int ERROR_ARGUMENTS_INVALID = 907135000;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        AGConnectInstance.initialize(context);
        return new HmsInstanceId(context.getApplicationContext());
    }

    /** Blocking, as in the real SDK: call it off the main thread. */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_ARGUMENTS_INVALID, "app id is empty");
        }
        return token(context);
    }

    /** The token the push service keeps for this app (created on first use). */
    public static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hms_push_service", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
