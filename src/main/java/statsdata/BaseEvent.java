package statsdata;

/** A stats point of a type. */
public class BaseEvent {
    public int type;
}
