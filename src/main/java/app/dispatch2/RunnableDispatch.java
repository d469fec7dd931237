/*
 * Runnable that carries a Dispatcher, a callback and a string argument so the dispatch can be
 * posted and run later. Mode 0 calls dispatchPrimary; any other mode calls dispatchSecondary.
 */
package app.dispatch2;

import com.belrenor.callback.DispatchCallback;
import com.belrenor.dispatch.Dispatcher;

/**
 * 按 mode 将 callback 与 argument 交给 handler 处理的 Runnable。
 */
public final class RunnableDispatch implements Runnable {
    public final Dispatcher handler;
    public final DispatchCallback callback;
    public final String argument;
    public final int mode;

    public RunnableDispatch(Dispatcher handler, DispatchCallback callback, String argument, int mode) {
        this.handler = handler;
        this.callback = callback;
        this.argument = argument;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Only 0 is checked, so any nonzero mode, including a negative one, takes the secondary
        // path.
        if (mode == 0) {
            handler.dispatchPrimary(callback, argument);
            return;
        }
        handler.dispatchSecondary(callback, argument);
    }
}
