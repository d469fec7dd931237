package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reading a future that is already done. */
public final class CountdownNotifier {
    private CountdownNotifier() {
    }

    /** The value of a done future; an interrupt while reading is kept for the thread, not thrown. */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
