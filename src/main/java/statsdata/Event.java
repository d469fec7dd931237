package statsdata;

/** A stats event. */
public class Event extends BaseEvent {
    public long time;
}
