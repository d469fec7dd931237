package app.ads;

/** Marks a handler that takes the push service's messages. */
public interface MessageAcceptor {
}
