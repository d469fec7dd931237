/* Stand-in for Fresco (served, but its image pipeline loads native libraries through SoLoader, which cannot load on the JVM, and its Gradle POMs name 14 untyped AAR modules): only the members the app calls; images are decoded with what Android already does (BitmapFactory). */
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;

public class ImagePipelineConfig {
    private final DiskCacheConfig mMainDiskCacheConfig;

    private ImagePipelineConfig(Builder builder) {
        mMainDiskCacheConfig = builder.mMainDiskCacheConfig != null ? builder.mMainDiskCacheConfig
                : DiskCacheConfig.newBuilder(builder.mContext).build();
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mMainDiskCacheConfig;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private DiskCacheConfig mMainDiskCacheConfig;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            mMainDiskCacheConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
