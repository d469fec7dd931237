/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.imagepipeline.core;

import java.io.File;

/**
 * The image caches: the disk cache is the main disk cache directory of the pipeline's config.
 */
public class ImagePipeline {
    private final ImagePipelineConfig mConfig;

    public ImagePipeline(ImagePipelineConfig config) {
        mConfig = config;
    }

    public long getUsedDiskCacheSize() {
        return size(mConfig.getMainDiskCacheConfig().getDirectory());
    }

    public void clearCaches() {
        delete(mConfig.getMainDiskCacheConfig().getDirectory());
        mConfig.getMainDiskCacheConfig().getDirectory().mkdirs();
    }

    /** Where a downloaded image is kept (stand-in's own: the disk cache file of a URI). */
    public File diskCacheFile(android.net.Uri uri) {
        return new File(mConfig.getMainDiskCacheConfig().getDirectory(), Integer.toHexString(uri.toString().hashCode()) + ".cnt");
    }

    private static long size(File file) {
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) total += size(child);
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
