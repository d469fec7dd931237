package futurefailure;

/** A future that can give its failure without being waited on: null when it did not fail. */
public interface ListenableFutureCompat {
    Throwable tryGetFailure();
}
