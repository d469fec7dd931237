package c4;

import android.os.Handler;
import android.os.Looper;

/** Host of the sound pools: its handler runs their callbacks on the main thread. */
public class h {
    public final Handler i = new Handler(Looper.getMainLooper());
}
