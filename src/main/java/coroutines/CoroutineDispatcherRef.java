package coroutines;

/** A dispatcher: says whether work for a context must be dispatched, and dispatches it. */
public interface CoroutineDispatcherRef {
    boolean isDispatchNeeded(Object context);

    void dispatch(Object context, Runnable block);
}
