/* Stand-in for the WeChat OpenSDK (not served; WeChat is a service here): only the members the app calls. The request is accepted as if WeChat took it. */
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
