/*
 * Filters files by kind: type 0 accepts only plain files, and any other type accepts only
 * directories.
 */
package app.ads;

import java.io.File;
import java.io.FileFilter;

/** Type 0: plain files only. */
public final class TypedFileFilter implements FileFilter {
    public final int type;

    public TypedFileFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean accept(File file) {
        return type == 0 ? file.isFile() : file.isDirectory();
    }
}
