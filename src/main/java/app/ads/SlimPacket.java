/*
 * Holds one push-connection packet's sender, channel, command pair, id, and payload with its
 * security label, taking an id from a process-wide counter when none is set.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicLong;

/** One packet of the push connection. */
public class SlimPacket {
    /**
     * Shared by every packet, so generated ids are unique within the process, as Slim1, Slim2 and
     * so on.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    public Object owner;
    private String from;
    private int channelId;
    private String command;
    private String subCommand;
    private String packetId;
    private byte[] payload;
    private String security;

    public void setFrom(String from) { this.from = from; }
    public String getFrom() { return from; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public int getChannelId() { return channelId; }

    public void setCommand(String command, String subCommand) {
        this.command = command;
        this.subCommand = subCommand;
    }

    public String getCommand() { return command; }

    /** A packet id is made on first use when none was set. */
    public String getPacketId() {
        // The id is fixed on the first call, so later calls return the same value until
        // setPacketId replaces it.
        if (packetId == null) packetId = "Slim" + NEXT_ID.incrementAndGet();
        return packetId;
    }

    public void setPacketId(String packetId) { this.packetId = packetId; }

    /**
     * Payload and security are always set together, and the array reference is stored as given.
     */
    public void setPayload(byte[] payload, String security) {
        this.payload = payload;
        this.security = security;
    }

    public byte[] getPayload() { return payload; }
}
