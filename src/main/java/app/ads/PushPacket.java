package app.ads;

/** A packet of the push connection: its header names the channel and the command. */
public class PushPacket {
    public static final class Header {
        public int channelId;
        public String command;
    }

    public final Header header = new Header();

    public PushPacket(int channelId, String command) {
        header.channelId = channelId;
        header.command = command;
    }
}
