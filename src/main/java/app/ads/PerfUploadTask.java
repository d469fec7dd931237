package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import statsupload.PerfUploader;

/** Cached perf points by "type#name" (maps by key); upload hands them to the sink and empties it. */
public class PerfUploadTask implements PerfUploader {
    public HashMap perfs = new HashMap();
    public final List<Object> sent = new ArrayList<>();

    @Override
    public synchronized void upload() {
        for (Object map : perfs.values()) sent.addAll(((Map) map).values());
        perfs.clear();
    }
}
