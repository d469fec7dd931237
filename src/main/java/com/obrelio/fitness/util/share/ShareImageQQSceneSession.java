/*
 * Shares a local image file to a QQ chat. Callers set the file with the chainable setFile and then
 * call share. QQShareBase.share gets the permission and creates mAPI before toShare builds the
 * image bundle.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.obrelio.fitness.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

public class ShareImageQQSceneSession extends QQShareBase {

    private Bitmap mBitmap;
    /**
     * Must be set before share, because toShare reads its absolute path with no null check.
     */
    private File mFile;

    public ShareImageQQSceneSession setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        return this;
    }

    public ShareImageQQSceneSession setFile(File file) {
        this.mFile = file;
        return this;
    }

    @Override
    protected void toShare(final Activity activity) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mFile.getAbsolutePath());
        // The image type relies on the local path above rather than a title or target URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // Hide the Qzone entry in the QQ share dialog
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x02);
        // The app name is the only text sent with the image.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        mAPI.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError e) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

}
