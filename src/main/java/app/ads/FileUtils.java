/*
 * File helpers create a file together with its folders, copy a file byte for byte, and close
 * streams without passing errors on.
 */
package app.ads;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {}

    /** Creates the file and its folders when missing. */
    public static void ensureFileExists(File file) {
        try {
            // Failures are logged rather than thrown, so the caller cannot tell whether the file
            // now exists.
            prepare(file);
        } catch (IOException e) {
            logging.Logger.logThrowable(e);
        }
    }

    public static void prepare(File file) throws IOException {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked, and if the folder is still missing, createNewFile
        // below throws IOException.
        if (parent != null && !parent.exists()) parent.mkdirs();
        if (!file.exists()) file.createNewFile();
    }

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until end of stream, overwriting the target, and
            // try-with-resources closes both streams even when a read or write fails.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            // A close error is swallowed and a null argument is ignored.
            c.close();
        } catch (IOException ignored) {
        }
    }
}
