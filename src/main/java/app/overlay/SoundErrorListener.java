/*
 * Frees a MediaPlayer after a playback error; kind 0 is routed through
 * SoundPlayerHandler.releaseForcePlayer.
 */
package app.overlay;

import android.media.MediaPlayer;

public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;

    /** kind 0 = force sound, 1 = normal. */
    public SoundErrorListener(int k) { this.kind = k; }


    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (kind) {
            case 0: SoundPlayerHandler.releaseForcePlayer(mp); break;
            default: if (mp != null) mp.release(); break;
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
