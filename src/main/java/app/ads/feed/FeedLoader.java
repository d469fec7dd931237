/*
 * Builds and fires one native feed ad request for a FeedAdView when run. It records the slot on
 * the view and creates the ATNative with a listener that holds the request start time. It converts
 * the requested dp size to pixels and passes it to the SDK as local extras, then attaches a
 * source-status listener and starts the request.
 */
package app.ads.feed;

import android.os.SystemClock;
import android.util.Log;

import androidx.camera.core.processing.util.a_2;

import com.anythink.nativead.api.ATNative;
import com.xiaomi.push.service.K;

import java.util.HashMap;

public final class FeedLoader implements Runnable {

    public final FeedAdView owner;

    public final String slotId;
    public final double widthDp;
    public final double heightDp;

    public FeedLoader(FeedAdView owner, String slotId, double width, double height) {
        this.owner = owner;
        this.slotId = slotId;
        this.widthDp = width;
        this.heightDp = height;
    }

    @Override
    public final void run() {
        // A view disposed before this task runs makes no request, and no SDK object is created for
        // it.
        if (owner.disposed) {
            return;
        }
        owner.slotId = this.slotId;
        final long reqT = SystemClock.elapsedRealtime();

        K listener = new K(owner, reqT, slotId);

        owner.atNative = new ATNative(owner.activity, slotId, listener);

        // Pixels are truncated toward zero; for example, 360dp at density 2.625 gives 945.
        final float density = owner.activity.getResources().getDisplayMetrics().density;
        owner.width = (int) (widthDp * density);
        owner.height = (int) (heightDp * density);

        HashMap<String, Object> localExtras = new HashMap<>();
        localExtras.put("key_width", owner.width);
        a_2.D(owner.height, localExtras, "key_height", 0, "tt_image_height");
        localExtras.put("gdtad_height", -2);

        owner.atNative.setAdSourceStatusListener(new AdSourceListener("TakuFeedView", owner.messenger, "feed", slotId));
        owner.atNative.setLocalExtra(localExtras);
        Log.d("TakuFeedView", "feed request id=" + owner.viewId + " slot=" + slotId + " " + (int) widthDp + "x" + (int) heightDp + "dp");
        owner.atNative.makeAdRequest();
    }
}
