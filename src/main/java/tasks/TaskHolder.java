package tasks;

/** A listener registered on a task, with the lock its calls run under. */
public class TaskHolder {
    public final Object lock = new Object();
    public Object listener;

    public TaskHolder(Object listener) {
        this.listener = listener;
    }
}
