/*
 * Configures Glide's disk cache to live in an "img" folder under the app cache directory, capped
 * at ImageLoaderManager.DEFAULT_DISK_CACHE_SIZE bytes; no components are registered.
 */
package com.evberio.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDiskCache(
            new DiskLruCacheFactory(new DiskLruCacheFactory.CacheDirectoryGetter() {
                @Override
                public File getCacheDirectory() {
                    // The same folder that ImageLoaderManager.getPhotoCache reports through
                    // IMAGE_CACHE_DIR.
                    return new File(context.getCacheDir(), "img");
                }

            }, ImageLoaderManager.DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
