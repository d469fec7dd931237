package androidx.media3.exoplayer.analytics;

import com.obrelio.fitness.MainActivity;

import app.auth.AuthViewDelegate;

/**
 * UI-thread tasks of several kinds, chosen by {@link #kind}; the two arguments depend on the kind.
 */
public final class y_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public y_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25:
                // Close button of the one-click login page: quits the page and tells Dart the user
                // cancelled.
                ((AuthViewDelegate) first).controller.cancelLogin((MainActivity) second);
                break;
        }
    }
}
