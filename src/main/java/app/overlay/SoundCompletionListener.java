package app.overlay;

import android.media.MediaPlayer;

/** Releases the player when playback completes; kind 0 goes through the force-sound bookkeeping. */
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;

    /** kind 0 = force sound, 1 = normal. */
    public SoundCompletionListener(int k) { this.kind = k; }


    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (kind) {
            // Kind 0 releases through releaseForcePlayer so the shared forcePlayer reference is
            // cleared too; any other kind only releases.
            case 0: SoundPlayerHandler.releaseForcePlayer(mp); break;
            default: if (mp != null) mp.release(); break;
        }
    }
}
