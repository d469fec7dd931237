/* Stand-in for the WeChat OpenSDK (not served; WeChat is a service here): only the members the app calls. The request is accepted as if WeChat took it. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /**
     * Requests that WeChat took, oldest first.
     */
    public static final List<SendMessageToWX.Req> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId != null && appId.equals(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (req == null || req.message == null) return false;
                SENT.add(req);
                return true;
            }
        };
    }
}
