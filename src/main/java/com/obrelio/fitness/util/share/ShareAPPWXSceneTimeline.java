/*
 * Builds the same webpage message as the chat variant (app title, description, launcher thumbnail
 * and download link) but posts it to WeChat Moments. Runs from WXShareBase.share only when WeChat
 * is installed, with mAPI already created there.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrelio.fitness.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareAPPWXSceneTimeline extends WXShareBase {

    @Override
    protected void toShare(Activity activity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://fitness.example/fitness/api/v1.0/h5/download";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        Resources resources = activity.getResources();
        msg.title = resources.getString(R.string.app_name);
        msg.description = resources.getString(R.string.app_description);
        Bitmap thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
        msg.thumbData = bmpToByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The inherited buildTransaction is given the "webpage" type, the same tag the chat
        // variant uses.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The Timeline scene posts to Moments instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mAPI.sendReq(req);
    }

}
