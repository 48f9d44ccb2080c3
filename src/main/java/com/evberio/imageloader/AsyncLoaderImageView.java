/*
 * An ImageView that loads its picture from a URL through the shared ImageLoaderManager singleton.
 * Placeholder and error images and a load listener are stored on the view and handed over on each
 * setImageUrl call, so they must be set first; a pending request is cancelled when the view leaves
 * its window.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evberio.imageloader.ImageLoaderManager.ImageConfig;
import com.evberio.imageloader.ImageLoaderManager.ImageLoadListener;

public class AsyncLoaderImageView extends ImageView {

    private ImageLoaderManager mImageLoaderManager;
    private ImageConfig mImageConfig;
    private ImageLoadListener mListener;

    public AsyncLoaderImageView(Context context) {
        super(context);
        init();
    }

    public AsyncLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncLoaderImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getInstance returns null until ImageLoaderManager.initialize has run, so that must
        // happen before any of these views is built.
        mImageLoaderManager = ImageLoaderManager.getInstance();
    }

    private void initImageConfig() {
        // Created lazily: until a setter runs, setImageUrl passes null and the manager uses its
        // default config.
        if (mImageConfig == null) {
            mImageConfig = new ImageConfig();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        mImageLoaderManager.cancelRequest(this);
        super.onDetachedFromWindow();
    }

    /**
     *  加载时默认显示该图片
     * @param defaultImageId
     */
    public void setDefaultImageResId(int defaultImageId) {
        initImageConfig();
        mImageConfig.defaultImageId = defaultImageId;
    }

    /**
     * 错误的时候显示该图片
     * @param errorImageId
     */
    public void setErrorImageResId(int errorImageId) {
        initImageConfig();
        mImageConfig.errorImageId = errorImageId;
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        mListener = listener;
    }

    public void setImageUrl(String url) {
        mImageLoaderManager.displayImage(this, url, mImageConfig, mListener);
    }
}
