/*
 * Shares the app itself to a QQ chat as a default link card. The title and app name come from
 * app_name, the summary from app_description, the target is a download page and the image is a
 * remote icon. Runs after QQShareBase.share has created mAPI.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.os.Bundle;

import com.obrelio.fitness.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareAPPQQSceneSession extends QQShareBase {

    @Override
    protected void toShare(final Activity activity) {
        Bundle params = new Bundle();
        // The default type shares a link card built from the title, summary, target URL and image
        // set below.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, activity.getString(R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  activity.getString(R.string.app_description));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://fitness.example/fitness/api/v1.0/h5/download");
        // A remote URL, unlike the image shares, which pass a local file path.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
                "http://assets.example/file/img/head/2023-04-10/ic_launcher.png");
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        mAPI.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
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
