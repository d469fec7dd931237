package app.ads;

/** Told of every packet the push connection receives. */
public interface PacketListener {
    void onReceive(PushPacket packet);
}
