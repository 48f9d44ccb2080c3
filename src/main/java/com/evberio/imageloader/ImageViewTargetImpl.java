/*
 * A Glide ImageView target that shows the loaded drawable and reports the outcome to an optional
 * ImageLoadListener: onFailed after Glide sets the error image, onSuccess after the drawable is
 * set.
 */
package com.evberio.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.evberio.imageloader.ImageLoaderManager.ImageLoadListener;

public class ImageViewTargetImpl extends ImageViewTarget<GlideDrawable> {

    private ImageLoadListener mImageLoadListener;

    public ImageViewTargetImpl(ImageView view, ImageLoadListener listener) {
        super(view);
        mImageLoadListener = listener;
    }

    public static ImageViewTargetImpl create(ImageView imageView, ImageLoadListener listener) {
        return new ImageViewTargetImpl(imageView, listener);
    }

    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (mImageLoadListener != null) {
            mImageLoadListener.onFailed();
        }
    }

    @Override public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override public void onResourceReady(GlideDrawable resource,
        GlideAnimation<? super GlideDrawable> animation) {
        // With animation disabled by the manager, the superclass passes the drawable to
        // setResource below.
        super.onResourceReady(resource, animation);
    }

    @Override protected void setResource(GlideDrawable resource) {
        // Sets the drawable before notifying, so the listener sees the view already updated.
        view.setImageDrawable(resource);
        if (mImageLoadListener != null) {
            Bitmap bitmap = null;
            // Only bitmap-backed drawables expose a bitmap; for others, such as animated GIFs, the
            // listener gets null.
            if (resource instanceof GlideBitmapDrawable) {
                bitmap = ((GlideBitmapDrawable) resource).getBitmap();
            }
            mImageLoadListener.onSuccess(bitmap);
        }
    }

}
