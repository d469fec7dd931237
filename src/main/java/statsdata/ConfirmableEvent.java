package statsdata;

/** A perf point: name, count and total (e.g. ms), merged per key. */
public class ConfirmableEvent extends BaseEvent {
    public String name;
    public String key;
    public int count;
    public long total;
}
