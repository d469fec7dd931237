package scheduling;

import java.util.concurrent.ConcurrentLinkedQueue;

import coroutines.CoroutineDispatcherRef;

/** Tasks queued for a dispatcher with limited parallelism, taken one after another. */
public class CoroutineDispatcherTask {
    public final CoroutineDispatcherRef dispatcher;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public CoroutineDispatcherTask(CoroutineDispatcherRef dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable nextTask() {
        return queue.poll();
    }
}
