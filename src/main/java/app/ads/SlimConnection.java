package app.ads;

/** The push connection that packets are sent on. */
public interface SlimConnection {
    void send(SlimPacket packet) throws SlimException;
}
