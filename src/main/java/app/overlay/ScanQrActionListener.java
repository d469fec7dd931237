package app.overlay;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.media3.exoplayer.analytics.y_2;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.util.plugins.ScanQrActivity;

import app.auth.AuthViewDelegate;

/**
 * Click listeners: branch 0 toggles the torch of the {@link ScanQrActivity} camera and dims the torch
 *   label while it is off; any other branch posts a task for the target to the UI thread of the
 *   {@link MainActivity}.
 */
public final class ScanQrActionListener implements View.OnClickListener {

    public final int branch;
    public final Object target;
    public final KeyEvent.Callback extra;

    public ScanQrActionListener(Object target, KeyEvent.Callback extra, int branch) {
        this.branch = branch;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // The casts depend on the branch. Branch 0 needs a ScanQrActivity and a TextView, and the
        // others need an AuthViewDelegate and a MainActivity; a mismatch throws
        // ClassCastException.
        switch (branch) {
            case 0:
                ScanQrActivity location = (ScanQrActivity) target;
                Camera camera = location.camera;
                // With no camera yet, or no flash unit, the click is ignored and the torch state
                // is left as it is.
                if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
                    // The paused field is used as the torch flag here: true means the torch is
                    // lit.
                    location.paused = !location.paused;
                    location.camera.getCameraControl().enableTorch(location.paused);
                    // The label is fully opaque while lit and at 0.7 while off.
                    float alpha = location.paused ? 1.0f : 0.7f;
                    ((TextView)extra).setAlpha(alpha);
                }
                break;
            default:
                AuthViewDelegate viewDelegate = (AuthViewDelegate)target;
                MainActivity activity = (MainActivity)extra;
                activity.runOnUiThread(new y_2(25, viewDelegate, activity));
                break;
        }
    }
}
