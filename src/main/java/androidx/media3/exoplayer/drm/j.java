package androidx.media3.exoplayer.drm;

import android.util.Log;

import androidx.camera.core.processing.h;

import app.ads.feed.TakuChannel;

import reporting.AdEventReporter;

/**
 * Watchdog posted after a rewarded show: if the same request has neither started playing nor
 * ended by then, the show is failed through the callback.
 */
public final class j implements Runnable {
    public final int seq;
    public final boolean[] started;
    public final boolean[] finished;
    public final String slotId;
    public final h failCallback;

    public j(int seq, boolean[] started, boolean[] finished, String slotId, h failCallback) {
        this.seq = seq;
        this.started = started;
        this.finished = finished;
        this.slotId = slotId;
        this.failCallback = failCallback;
    }

    @Override
    public void run() {
        // A newer show request owns the events now.
        if (TakuChannel.rewardRequestSeq != seq || started[0] || finished[0]) return;
        Log.w("TakuChannel", "rewarded show timeout");
        finished[0] = true;
        AdEventReporter.report(TakuChannel.messenger, "rewarded", slotId, "showFail", null, null);
        failCallback.run();
    }
}
