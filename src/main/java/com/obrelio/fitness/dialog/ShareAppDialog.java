/*
 * Shares a text promotion of the app through the five channels laid out by ShareBaseDialog. Each
 * of the four named channels passes the owner activity to its own share helper. shareToOther
 * instead builds a plain-text ACTION_SEND intent.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.share.ShareAPPQQSceneSession;
import com.obrelio.fitness.util.share.ShareAPPQQSceneZone;
import com.obrelio.fitness.util.share.ShareAPPWXSceneSession;
import com.obrelio.fitness.util.share.ShareAPPWXSceneTimeline;

public class ShareAppDialog extends ShareBaseDialog {
    public ShareAppDialog(@NonNull Context context) {
        super(context);
    }

    public ShareAppDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected ShareAppDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void shareToOther() {
        // The text is the app name followed by "APP", then the description, then a download line
        // with a link.
        String content = getContext().getString(R.string.app_name)+"APP\n";
        content += getContext().getString(R.string.app_description);
        content += "\n快来下载吧：http://fitness-download.example/fitness/api/v1.0/h5/download";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        getContext().startActivity(shareIntent);
    }

    @Override
    protected void shareToQQZone() {
        // getOwnerActivity is filled in automatically only when the dialog was built from an
        // Activity context; otherwise it is null unless setOwnerActivity was called. Each helper
        // receives that value as it is.
        new ShareAPPQQSceneZone().share(getOwnerActivity());
    }

    @Override
    protected void shareToQQ() {
        new ShareAPPQQSceneSession().share(getOwnerActivity());
    }

    @Override
    protected void shareToFriendCircle() {
        new ShareAPPWXSceneTimeline().share(getOwnerActivity());
    }

    @Override
    protected void shareToWeChat() {
        new ShareAPPWXSceneSession().share(getOwnerActivity());
    }
}
