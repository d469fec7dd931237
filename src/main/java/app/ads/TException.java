/*
 * A checked exception carrying only a message, thrown when protocol data is malformed or
 * unreadable.
 */
package app.ads;

/** A (de)serialisation failure. */
public class TException extends Exception {
    public TException(String message) {
        super(message);
    }
}
