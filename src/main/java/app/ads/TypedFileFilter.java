package app.ads;

import java.io.File;
import java.io.FileFilter;

/** Files by type: 0 takes plain files that are not lock files, 1 takes directories. */
public class TypedFileFilter implements FileFilter {
    public final int type;

    public TypedFileFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file) {
        if (type == 1) {
            return file.isDirectory();
        }
        return file.isFile() && !file.getName().endsWith(".lock");
    }
}
