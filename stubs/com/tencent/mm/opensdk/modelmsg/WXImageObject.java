/* Stand-in for the WeChat OpenSDK (not served; WeChat is a service here): only the members the app calls. The request is accepted as if WeChat took it. */
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
