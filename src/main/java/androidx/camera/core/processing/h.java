package androidx.camera.core.processing;

import app.ads.feed.TakuChannel;

/**
 * Deferred action picked by kind. Kind 6: a rewarded show that cannot go on ends for Dart with
 * showFailed then closed.
 */
public final class h implements Runnable {
    public final int kind;

    public h(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                TakuChannel.sendRewardEvent("showFailed", null);
                TakuChannel.sendRewardEvent("closed", null);
                break;
        }
    }
}
