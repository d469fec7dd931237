package app.ads;

/** Interface ids of the push message types, as the client event reports name them. */
public final class MessageTypes {
    private MessageTypes() {
    }

    /** The id of a known type (0 and up), null for none (-1) or an unknown one. */
    public static String toInterfaceId(int messageType) {
        return messageType >= 0 ? String.valueOf(messageType) : null;
    }
}
