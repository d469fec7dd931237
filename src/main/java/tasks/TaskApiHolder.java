package tasks;

/** Hears that a task finished, whatever the outcome. */
public interface TaskApiHolder {
    void onComplete(TaskResult result);
}
