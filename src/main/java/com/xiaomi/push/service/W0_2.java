package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

/** The tiny data upload job: batches read back from tiny_data.data are sent through it. */
public class W0_2 {
    public final List<List> sent = new ArrayList<>();

    public void send(XMPushService service, List batch) {
        sent.add(batch);
    }
}
