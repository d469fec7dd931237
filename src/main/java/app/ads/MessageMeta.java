package app.ads;

import java.util.HashMap;

/** Meta data of a push message (extras such as "channel_id"). */
public class MessageMeta {
    public HashMap extras;
}
