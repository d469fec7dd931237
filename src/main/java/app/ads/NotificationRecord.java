package app.ads;

/** A notification shown for a push message: its meta data and the package it belongs to. */
public class NotificationRecord {
    public MessageMeta metaInfo;
    public String packageName;
}
