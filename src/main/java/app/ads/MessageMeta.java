package app.ads;

import java.util.HashMap;

/** Meta data of a push message; extras carry e.g. "channel_id". */
public class MessageMeta {
    public HashMap extras;
}
