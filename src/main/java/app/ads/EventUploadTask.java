package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import statsupload.PerfUploader;

/** Cached events by type (lists); upload hands them all to the sink and empties the cache. */
public class EventUploadTask implements PerfUploader {
    public HashMap events = new HashMap();
    public final List<Object> sent = new ArrayList<>();

    @Override
    public synchronized void upload() {
        for (Object list : events.values()) sent.addAll((List) list);
        events.clear();
    }
}
