package remote;

/** What sends the options of a message request (names the type-4 NativeAdHandler). */
public interface MessageSender {
}
