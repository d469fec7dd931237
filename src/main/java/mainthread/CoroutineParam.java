package mainthread;

import android.os.Handler;
import android.os.Looper;

import coroutines.DispatcherTarget;

/** The main-thread dispatcher: work is posted to the main looper unless it already runs there. */
public final class CoroutineParam implements DispatcherTarget {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isDispatchNeeded(Object context) {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    @Override
    public void dispatch(Object context, Runnable block) {
        handler.post(block);
    }
}
