package app.ads;

/** A failure of the push connection. */
public class SlimException extends Exception {
    public SlimException(String message) {
        super(message);
    }
}
