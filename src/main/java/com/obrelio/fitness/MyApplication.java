/*
 * Sets up process-wide services when the app starts and keeps a weak handle to the application
 * context for code that has no context of its own. onCreate stores that handle first, then starts
 * the shared task queue, registers activity lifecycle callbacks, configures Fresco's image
 * pipeline and initializes MMKV storage.
 */
package com.obrelio.fitness;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.obrelio.fitness.util.ActivityLifecycleManager;
import com.obrelio.fitness.util.task.base.TaskQueue;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

public class MyApplication extends MultiDexApplication {

    private static WeakReference<Context> mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = new WeakReference<>(getApplicationContext());

        //任务队列
        TaskQueue.getInstance().start();
        registerActivityLifecycleCallbacks(new ActivityLifecycleManager());

        initFresco();
        MMKV.initialize(this);
    }

    private void initFresco(){
        // Caps Fresco's main disk cache at 500 MB. ByteConstants.MB is 1024 * 1024 bytes, so the
        // limit is 524,288,000 bytes, which still fits in an int.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setMaxCacheSize(500 * ByteConstants.MB)
                .build();

        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();

        Fresco.initialize(this, imagePipelineConfig);
    }

    public static Context getContext() {
        // Works only after onCreate has set mContext. Before that the field is null and this call
        // throws.
        return mContext.get();
    }
}
