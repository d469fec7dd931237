package androidx.camera.video.internal.audio;

import app.overlay.TrainingFloatOverlay;

/**
 * End action of the training window's state-icon fade (kind 6): swaps the icon style, then grows
 * and fades the icon back in.
 */
public final class e implements Runnable {
    public final int kind;
    public final TrainingFloatOverlay overlay;
    public final boolean state;

    public e(int kind, TrainingFloatOverlay overlay, boolean state) {
        this.kind = kind;
        this.overlay = overlay;
        this.state = state;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                // The window may have been hidden while the icon faded out.
                if (overlay.stateIcon == null) return;
                overlay.updateIconStyle(state);
                overlay.stateIcon.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(160)
                        .setInterpolator(new android.view.animation.DecelerateInterpolator()).start();
                break;
        }
    }
}
