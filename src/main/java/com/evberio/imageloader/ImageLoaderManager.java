/*
 * A process-wide facade over Glide for putting images into ImageViews and fetching bitmaps.
 * initialize creates the single instance once from a context and a default ImageConfig, and
 * getInstance returns null before that. Each displayImage overload falls back to the default
 * config, builds a non-animated Glide request with placeholder, error image, scaling and an
 * optional transformation, and delivers it to an ImageViewTargetImpl that relays results to the
 * listener. downloadImage runs blocking Glide fetches on one background thread, and
 * clearPhotoCache empties disk and memory caches.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * @desc 统一的图片加载管理类
 */
public class ImageLoaderManager {

    /**
     * 250 MiB, that is 262,144,000 bytes, shared with CustomGlideModule's disk cache.
     */
    public static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    public static final String IMAGE_CACHE_DIR = "img";

    static final String TAG = ImageLoaderManager.class.getSimpleName();
    private static ImageLoaderManager sInstance;
    Context mContext;
    Glide mGlide;

    private ImageConfig mDefaultConfig;

    /**
     * One worker thread, so downloadImage calls run one after another in the order they were
     * submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted to the main looper because Glide.clearMemory must run on the main thread;
     * clearDiskCache in clearPhotoCache, by contrast, must be called off it.
     */
    private final Runnable mCacheMemoryTask = new Runnable() {
        @Override
        public void run() {
            // 请注意，这里必须要在UI线程（主线程）中执行。
            mGlide.clearMemory();
        }
    };

    private ImageLoaderManager(Context context, ImageConfig defaultConfig) {
        mContext = context;
        mDefaultConfig = defaultConfig;
        mGlide = Glide.get(mContext);
        // Makes Glide keep its request under this tag id, leaving the view's plain tag free; Glide
        // accepts this only before any view target has been created.
        ViewTarget.setTagId(R.id.image_loader);
    }

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    public static synchronized void initialize(Context context,
        ImageConfig defaultConfig) {
        if (sInstance == null) {
            // Later calls are ignored, so the first context and default config stay in force.
            sInstance = new ImageLoaderManager(context, defaultConfig);
        }
    }

    public void cancelRequest(ImageView view) {
        Glide.clear(view);
    }

    /** 清除图片缓存 */
    public void clearPhotoCache() {
        // 清除磁盘中已缓存的图片。
        mGlide.clearDiskCache();
        // 在主线程清除内存中的图片缓存。
        mHandler.post(mCacheMemoryTask);
    }

    public void displayImage(final ImageView view, int resourceId) {
        displayImage(view, resourceId, null, null);
    }

    public void displayImage(final ImageView view, int resourceId, ImageConfig config) {
        displayImage(view, resourceId, config, null);
    }

    public void displayImage(final ImageView view, int resourceId, ImageConfig config,
            ImageLoadListener listener) {
        if (config == null) {
            // A null config falls back to the one given to initialize.
            config = mDefaultConfig;
        }

        ImageViewTargetImpl impl = ImageViewTargetImpl.create(view, listener);

        // dontAnimate makes ImageViewTarget hand the drawable straight to setResource, where the
        // listener's onSuccess is called.
        DrawableRequestBuilder<Integer> builder = Glide.with(mContext).load(Integer.valueOf(resourceId)).dontAnimate()
            .placeholder(config.defaultImageId)
            .error(config.errorImageId);

        // Any other scaleType, including null, adds no crop or fit step.
        if (config.scaleType == ScaleType.CENTER_CROP) {
            builder.centerCrop();
        } else if (config.scaleType == ScaleType.FIT_CENTER) {
            builder.fitCenter();
        }
        Transformation transformation = null;
        // An explicit transformation wins; otherwise one is looked up from transformationMode, and
        // a null result means no bitmap transformation is added.
        if (config.transformation == null) {
            transformation = TransformationFactory.getTransformation(mContext, config.transformationMode);
        } else {
            transformation = config.transformation;
        }
        if(null != transformation){
            builder.bitmapTransform(transformation);
        }
        builder.into(impl);
    }

    public void displayImage(final ImageView view, String url) {
        displayImage(view, url, null);
    }

    public void displayImage(final ImageView view, String url, ImageConfig config) {
        displayImage(view, url, config, null);
    }

    public void displayImage(final ImageView view, String url, ImageConfig config,
            ImageLoadListener listener) {
        if (config == null) {
            config = mDefaultConfig;
        }

        ImageViewTargetImpl impl = ImageViewTargetImpl.create(view, listener);

        // Same pipeline as the resource-id overload, with the URL string as the model.
        DrawableRequestBuilder<String> builder = Glide.with(mContext).load(url).dontAnimate()
            .placeholder(config.defaultImageId)
            .error(config.errorImageId);

        if (config.scaleType == ScaleType.CENTER_CROP) {
            builder.centerCrop();
        } else if (config.scaleType == ScaleType.FIT_CENTER) {
            builder.fitCenter();
        }

        Transformation transformation = null;
        if (config.transformation == null) {
            transformation = TransformationFactory.getTransformation(mContext, config.transformationMode);
        } else {
            transformation = config.transformation;
        }
        if(null != transformation){
            builder.bitmapTransform(transformation);
        }

        builder.into(impl);

    }

    public void downloadImage(final String url, final int width, final int height,
            final ImageLoadListener listener) {

        // Runs on the worker because get() below blocks until the bitmap is ready or the load
        // fails; listener callbacks therefore arrive on this worker thread, not the main thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(mContext)
                        .load(url)
                        .asBitmap()
                        .into(width, height)
                        .get();

                    if (listener != null) {
                        listener.onSuccess(bitmap);
                    }

                } catch (InterruptedException | ExecutionException e) {
                    Log.e(TAG, e.getMessage());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });

    }

    public void downloadImage(String url, ImageLoadListener listener) {
        // Integer.MIN_VALUE 表示按原图尺寸加载
        downloadImage(url, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
    }

    /**
     * Glide 下载的图片会自动缓存到磁盘，也可手动清理
     *
     * @return 当前图片缓存目录
     */
    public File getPhotoCache() {
        // Resolves to the "img" folder under the app cache directory, the one CustomGlideModule
        // configures.
        return Glide.getPhotoCacheDir(mContext, IMAGE_CACHE_DIR);
    }

    /**
     * 图片加载配置
     *
     */
    public static class ImageConfig {

        /**
         * 1.自定义Transformation 2.指定TransformationMode
         */
        public Transformation transformation;// 自定义Transformation
        /**
         * Used only when transformation is null.
         */
        public TransformationMode transformationMode;// 指定TransformationMode

        public int defaultImageId = 0;// 默认显示图片的Id
        public int errorImageId = 0;// 加载失败显示图片的Id
        /**
         * Left null by both constructors, so no crop or fit step is requested unless set.
         */
        public ScaleType scaleType;// Imageview的缩放显示模式

        public ImageConfig() {
            defaultImageId = 0;
            errorImageId = 0;
        }

        public ImageConfig(int defaultImageId, int errorImageId) {
            this.defaultImageId = defaultImageId;
            this.errorImageId = errorImageId;
        }

    }

    /**
     * 图片加载监听事件
     *
     */
    public interface ImageLoadListener {

        public void onSuccess(Bitmap bitmap);

        public void onFailed();
    }

}
