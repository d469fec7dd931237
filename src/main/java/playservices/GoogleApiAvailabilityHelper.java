package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import apimanager.FragmentHost;

/** Play services availability: the fix for a connection code and the dialogs that offer it. */
public class GoogleApiAvailabilityHelper {

    /** Codes 1 (missing), 2 (update needed) and 3 (disabled) have a fix in the store or settings. */
    public Intent getErrorResolutionIntent(Context context, int code, String tag) {
        switch (code) {
            case 1:
            case 2:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
            case 3:
                return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", "com.google.android.gms", null));
            default:
                return null;
        }
    }

    /** Offers the fix for the code; the host starts it for result. False when there is none. */
    public boolean showErrorDialog(Activity activity, final FragmentHost host, int code, Object cancelListener) {
        final Intent fix = getErrorResolutionIntent(activity, code, "d");
        if (fix == null) {
            return false;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setMessage(app.auth.ErrorMessages.getMessage(activity, code))
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    host.startActivityForResult(fix, 2);
                }
            })
            .create();
        showDialog(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
        return true;
    }

    /** Shows the dialog; a listener that is an OnCancelListener hears its cancel. */
    public static void showDialog(Activity activity, AlertDialog dialog, String tag, Object cancelListener) {
        if (cancelListener instanceof DialogInterface.OnCancelListener) {
            dialog.setOnCancelListener((DialogInterface.OnCancelListener) cancelListener);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
