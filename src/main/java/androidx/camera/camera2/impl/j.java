/*
 * Defers a call that takes a target, a payload and two longs. It routes the call by selector to
 * the request listener dispatcher or to the audio or video event dispatcher. In every case the two
 * longs are passed on in construction order, c then d.
 */
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Runnable that forwards a target, a payload and two long values to one of several
 * event dispatchers, chosen by {@link #b}.
 */
public final class j implements Runnable {
    public final int b;
    public final Object e;
    public final Object f;
    public final long c;
    public final long d;

    /**
     * Here type sits between the objects and the longs, unlike the sibling runnables, so argument
     * order at each call site matters.
     */
    public j(Object target, Object payload, int type,
            long startTime, long endTime) {
        this.b = type;
        this.e = target;
        this.f = payload;
        this.c = startTime;
        this.d = endTime;
    }

    @Override
    public void run() {
        switch (b) {
            case 0:
                ComboRequestListener.e((Request.Listener) e,
                        (RequestMetadata) f, c, d);
                break;
            case 1:
                AudioRendererEventListener.EventDispatcher.m(
                        (AudioRendererEventListener.EventDispatcher) e,
                        (String) f, c, d);
                break;
            // Selectors other than 0 and 1 all reach the video dispatcher, with the payload cast
            // to String.
            default:
                VideoRendererEventListener.EventDispatcher.a(
                        (VideoRendererEventListener.EventDispatcher) e,
                        (String) f, c, d);
                break;
        }
    }
}
