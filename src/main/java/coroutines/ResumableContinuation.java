package coroutines;

/** A continuation that can be resumed at once on the dispatcher it would otherwise be dispatched to. */
public interface ResumableContinuation {
    void resumeUndispatched(DispatcherTarget dispatcher, Object value);
}
