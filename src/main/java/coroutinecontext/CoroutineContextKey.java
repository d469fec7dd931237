package coroutinecontext;

/** Key of the exception handler in a coroutine context. */
public final class CoroutineContextKey {
    public static final CoroutineContextKey INSTANCE = new CoroutineContextKey();

    private CoroutineContextKey() {
    }
}
