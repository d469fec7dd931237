package app.ads;

/** Two counters read from the push service's state. */
public interface RequestHandler {
    long primaryValue();

    long secondaryValue();
}
