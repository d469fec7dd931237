/*
 * Both actions share one listener, chosen by branch when it is constructed. The image picker's
 * result returns to the activity's activity-result callback under request code 1002.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.plugins.ScanQrActivity;

/**
 * Click listeners for views in {@link ScanQrActivity}: branch 0 finishes with a null result; any
 *   other branch opens the system image picker (request code 1002).
 */
public final class ScanQrClickListener implements View.OnClickListener {

    public final int branch;
    public final ScanQrActivity activity;

    public ScanQrClickListener(ScanQrActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ScanQrActivity activity = this.activity;
        switch (branch) {
            case 0:
                activity.finishWithResult(null);
                break;
            default:
                activity.getClass();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(
                        intent,
                        activity.getString(R.string.scan_qr_album)
                ), 1002);
                break;
        }
    }
}
