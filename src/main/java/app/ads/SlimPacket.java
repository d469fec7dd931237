package app.ads;

import java.util.concurrent.atomic.AtomicLong;

/** A packet on the push connection: sender, channel, command, id and payload. */
public class SlimPacket {
    private static final AtomicLong ids = new AtomicLong();
    public Object owner;
    public String from;
    public int channelId;
    public String command;
    public String commandArg;
    public String packetId;
    public byte[] payload;
    public String payloadKey;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCommand(String command, String arg) {
        this.command = command;
        this.commandArg = arg;
    }

    /** Gives the packet id, making one the first time. */
    public String getPacketId() {
        if (packetId == null) {
            packetId = "slim" + ids.incrementAndGet();
        }
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPayload(byte[] payload, String key) {
        this.payload = payload;
        this.payloadKey = key;
    }
}
