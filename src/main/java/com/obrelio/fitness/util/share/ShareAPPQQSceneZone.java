/*
 * Shares the app to Qzone as a link, sent through shareToQzone. The title comes from app_name, the
 * summary from app_description, and the download page is the target. No image URL is set, unlike
 * the QQ chat variant. mAPI comes from QQShareBase.share, which must run first.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.os.Bundle;

import com.obrelio.fitness.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareAPPQQSceneZone extends QQShareBase {

    @Override
    protected void toShare(final Activity activity) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, activity.getString(R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  activity.getString(R.string.app_description));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://fitness.example/fitness/api/v1.0/h5/download");
        // shareToQzone is the dedicated Qzone call, whereas the image shares reach Qzone through
        // shareToQQ with a flag.
        mAPI.shareToQzone(activity, params, new IUiListener() {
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
