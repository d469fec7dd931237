package listener;

/** A remote call: given the client and the result source, it sends the request. */
public interface ResultListener {
    void accept(Object client, Object result);
}
