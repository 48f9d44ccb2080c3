/*
 * Singleton that gives settings and cache screens access to the image loader's photo cache,
 * letting them clear it or measure its size. init creates it once from the application context and
 * also initializes the app's SQLite helper. The ImageLoaderManager is fetched lazily, on the first
 * clear or size call.
 */
package app.cache;

import android.content.Context;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.imageloader.ImageLoaderManager;

public final class PhotoCacheManager {

    private static PhotoCacheManager instance;

    private Context context;

    private ImageLoaderManager imageLoader;

    private PhotoCacheManager(Context context) {
        // Holds the application context, not the caller's, so an activity is not kept alive by
        // this singleton.
        this.context = context.getApplicationContext();

        QiDaSQLiteOpenHelper.initialize(this.context);
    }

    /**
     * Returns null until init has been called.
     */
    public static PhotoCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new PhotoCacheManager(context);
        }
    }

    /**
     * The loader is resolved on first use, so ImageLoaderManager need not be initialized before
     * this class is.
     */
    private void ensureImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoaderManager.getInstance();
        }
    }

    public void clearPhotoCache() {
        ensureImageLoader();
        imageLoader.clearPhotoCache();
    }

    public long getPhotoCacheSize() {
        ensureImageLoader();
        // Measures the cache location reported by the image loader, with 0 as the starting total.
        return FileUtil.getFileSize(imageLoader.getPhotoCache(), 0L);
    }

}
