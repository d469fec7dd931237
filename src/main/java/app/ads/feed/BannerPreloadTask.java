/*
 * Runnable that requests a native ad for one slot ahead of display, at the given pixel width and
 * height. If AdViewFactory.preloadCache already holds an entry for that slot, it only reports a
 * preloaded event.
 */
package app.ads.feed;

import reporting.AdEventReporter;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.anythink.nativead.api.ATNative;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;

public final class BannerPreloadTask implements Runnable {
    public final BinaryMessenger messenger;
    public final Activity dialogActivity;
    public final int width;
    public final int height;
    public final String slotId;

    public BannerPreloadTask(String s, BinaryMessenger bm, Activity da, int w, int h) {
        slotId = s; messenger = bm; dialogActivity = da; width = w; height = h;
    }

    @Override
    public void run() {
        // A cache hit returns early, so no second request is made for a slot that is already
        // preloaded.
        if (AdViewFactory.preloadCache.containsKey(slotId)) {
            Log.d("TakuSelfBanner", "preload hit cache slot=" + slotId);
            AdEventReporter.report(messenger, "selfBanner", slotId, "preloaded", null, null);
            return;
        }
        final long reqTs = SystemClock.elapsedRealtime();
        // The listener is built before the ATNative exists, so it gets a one-element array that
        // holder[0] fills right after construction.
        ATNative[] holder = new ATNative[1];
        holder[0] = new ATNative(dialogActivity, slotId,
                new AdViewListener(holder, slotId, reqTs, messenger));
        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        holder[0].setLocalExtra(localExtra);
        Log.d("TakuSelfBanner", "preload request slot=" + slotId);
        holder[0].makeAdRequest();
    }
}
