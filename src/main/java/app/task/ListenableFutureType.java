package app.task;

import java.util.concurrent.Future;

/** A future whose listeners run when it is done. */
public interface ListenableFutureType<V> extends Future<V> {
}
