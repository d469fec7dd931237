/*
 * Creates the WeChat API object on each share call, runs the subclass's toShare when WeChat is
 * installed, and otherwise shows a long toast. getFilePath turns a file into the string WeChat's
 * image object takes. Above M that is a FileProvider content URI with read access granted to
 * WeChat; at M and below it is the plain absolute path.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obrelio.fitness.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public abstract class WXShareBase extends ShareBase {

    protected IWXAPI mAPI;

    @Override
    public void share(Activity activity) {
        mAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        if (mAPI.isWXAppInstalled()) {
            toShare(activity);
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.no_install_wx),
                    Toast.LENGTH_LONG).show();
        }
    }

    protected abstract void toShare(Activity activity);

    // From Android N on, the file is handed to WeChat as a FileProvider content URI
    protected String getFilePath(Context context, File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return getFileUri(context, file);
        } else {
            // At M and below a null file throws here, whereas getFileUri returns null for it.
            return file.getAbsolutePath();
        }
    }

    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, "com.obrelio.fitness.fileProvider", file);
            // The authority matches the one QQShareBase passes to Tencent.createInstance. The
            // grant lets the WeChat package read this URI.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

}
