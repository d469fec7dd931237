/*
 * Asks for the READ_PHONE_STATE runtime permission. Once it is granted, the code marks the
 * permission as granted in the QQ SDK, builds the Tencent instance and hands off to the subclass's
 * toShare. Subclasses implement toShare and use mAPI from there.
 */
package com.obrelio.fitness.util.share;

import android.app.Activity;

import com.tencent.tauth.Tencent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class QQShareBase extends ShareBase {

    protected Tencent mAPI;

    @Override
    public void share(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Tencent.setIsPermissionGranted(true);
                        // Created only inside the grant callback, so mAPI is set whenever toShare
                        // runs from here.
                        mAPI = Tencent.createInstance("YOUR_QQ_APP_ID",
                                activity.getApplicationContext(), "com.obrelio.fitness.fileProvider");
                        toShare(activity);
                    }
                })
                .start();
    }

    protected abstract void toShare(Activity activity);


}
