/*
 * Posts an image to WeChat Moments, built the same way as the chat variant. The file is sent as a
 * path or content URI, and the thumbnail comes from the bitmap. setFile and setBitmap must both be
 * called before share. WXShareBase.share creates mAPI and calls toShare only when WeChat is
 * installed.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class ShareImageWXSceneTimeline extends WXShareBase {

    private Bitmap mBitmap;
    private File mFile;

    public ShareImageWXSceneTimeline setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        return this;
    }

    public ShareImageWXSceneTimeline setFile(File file) {
        this.mFile = file;
        return this;
    }

    @Override
    protected void toShare(Activity activity) {
        WXImageObject imageObject = new WXImageObject();
        // Above Android M a null or missing file gives a null path here; at M and below a null
        // file throws.
        imageObject.imagePath = getFilePath(activity, mFile);
        WXMediaMessage msg = new WXMediaMessage();
        Resources resources = activity.getResources();
        msg.title = resources.getString(R.string.app_name);
        msg.description = resources.getString(R.string.app_description);
        msg.mediaObject = imageObject;
        // Thumbnail: square crop of the top of the image, then downsampled
        Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getWidth(), mBitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // An identity matrix places the bitmap at the origin, so a 720×1600 image keeps only its
        // top 720×720 in the square canvas.
        canvas.drawBitmap(mBitmap, new Matrix(), paint);
        // The square is reduced by sample size toward 500×500 before its bytes become the
        // thumbnail.
        Bitmap thumbBmp = ImageUtils.compressBySampleSize(bmp, 500, 500);
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The Timeline scene is the only difference from the chat variant.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mAPI.sendReq(req);
    }

}
