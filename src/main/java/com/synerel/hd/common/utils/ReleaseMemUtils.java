/*
 * Registers an application-wide callback that empties Fresco's in-memory image caches when the
 * system reports memory pressure. Each call registers one more callback, so it is meant to be
 * called once with the Application.
 */
package com.synerel.hd.common.utils;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 内存紧张时释放图片内存缓存
 */
public class ReleaseMemUtils {

    public static void init(Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Trim levels are ordered, so this matches TRIM_MEMORY_MODERATE and higher ones
                // such as TRIM_MEMORY_COMPLETE, while lower levels such as TRIM_MEMORY_BACKGROUND
                // keep the cache.
                if (level >= TRIM_MEMORY_MODERATE) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });
    }
}
