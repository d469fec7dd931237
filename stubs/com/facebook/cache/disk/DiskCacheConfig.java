/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File mDirectory;
    private final long mMaxCacheSize;

    private DiskCacheConfig(Builder builder) {
        mDirectory = new File(builder.mContext.getCacheDir(), "image_cache");
        mMaxCacheSize = builder.mMaxCacheSize;
    }

    public File getDirectory() {
        return mDirectory;
    }

    public long getMaxCacheSize() {
        return mMaxCacheSize;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private long mMaxCacheSize = 40L * 1024 * 1024;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            mMaxCacheSize = maxCacheSize;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
