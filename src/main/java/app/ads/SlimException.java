package app.ads;

/** Failure on the push connection. */
public class SlimException extends Exception {
    public SlimException(String message) {
        super(message);
    }
}
