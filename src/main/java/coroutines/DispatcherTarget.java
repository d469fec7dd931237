package coroutines;

/** A dispatcher a continuation can be resumed on. */
public interface DispatcherTarget extends CoroutineDispatcherRef {
}
