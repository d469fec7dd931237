package app.ads;

/** Where built stats reports go. */
public interface StatsSink {
    void submit(java.util.Map<String, Object> report);
}
