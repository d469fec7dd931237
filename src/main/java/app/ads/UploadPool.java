package app.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Upload settings; modeRef is the mode for uploading over mobile data (1 or more allows it). */
public final class UploadPool {
    public static final UploadPool pool = new UploadPool();
    public final AtomicReference<Integer> modeRef = new AtomicReference<>();
}
