package app.ads;

/** Failure while reading or writing a serialized message. */
public class TException extends Exception {
    public TException(String message) {
        super(message);
    }
}
