package androidx.media3.exoplayer.analytics;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable posted to a UI thread; {@link #a} chooses the work, {@link #b} and {@link #c} are its
 * arguments. 17: shows the toast {@code c} (a String) in the context {@code b}.
 */
public final class y_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public y_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public void run() {
        switch (a) {
            case 17:
                Toast.makeText((Context) b, (String) c, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
