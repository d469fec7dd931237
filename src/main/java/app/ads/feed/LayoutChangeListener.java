/*
 * Re-posts the feed view's timeout task whenever its laid-out height changes, and removes any
 * queued copy first so the task is not queued twice. Width-only changes and disposed views are
 * ignored.
 */
package app.ads.feed;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final FeedAdView owner;

    public LayoutChangeListener(FeedAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int orr, int ob) {
        if (owner.disposed) return;
        if (b - t == ob - ot) return;
        owner.container.removeCallbacks(owner.timeoutTask);
        owner.container.post(owner.timeoutTask);
    }
}
