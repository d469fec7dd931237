package remote;

/** A request whose payload is sent as a string to the remote service. */
public class RemoteRequest {
    public final String payload;

    public RemoteRequest(String payload) {
        this.payload = payload;
    }
}
