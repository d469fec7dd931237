package app.ads;

/** A notification posted for a package. */
public class NotificationRecord {
    public MessageMeta metaInfo;
    public String packageName;
}
