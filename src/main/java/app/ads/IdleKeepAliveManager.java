package app.ads;

/** The idle keep-alive state. */
public class IdleKeepAliveManager extends KeepAliveManager {
}
