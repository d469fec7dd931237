package app.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Upload settings; modeRef is the upload mode allowed on wifi (null until set). */
public final class UploadPool {
    public static final UploadPool pool = new UploadPool();

    public final AtomicReference<Integer> modeRef = new AtomicReference<>();
}
