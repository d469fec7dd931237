/* Stand-in for the WeChat OpenSDK (not served; WeChat is a service here): only the members the app calls. The request is accepted as if WeChat took it. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
