package app.task;

/** Hears a future's value or its failure. */
public interface FutureCallbackHolder {
    void onSuccess(Object value);

    void onFailure(Throwable t);
}
