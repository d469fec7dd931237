package tasks;

/** Hears the exception of a failed task. */
public interface FailureListener {
    void onFailure(Exception e);
}
