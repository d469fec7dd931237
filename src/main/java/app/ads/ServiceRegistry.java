package app.ads;

/** Takes push service tasks. */
public interface ServiceRegistry {
    void handle(Task task);
}
