/*
 * Glide transformation that redraws a bitmap with rounded corners, inset on every side by a
 * transparent margin, at the source's own size.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆角变换器
 */
public class GlideRoundTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private int mRadius;
    private int mMargin;

    /**
     * @param radius 圆角半径，像素
     * @param margin 四周留出的透明边距，像素
     */
    public GlideRoundTransform(Context context, int radius, int margin) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // A pooled ARGB_8888 bitmap is reused when one is free; the alpha channel keeps the
        // corners and margin transparent.
        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels to the same coordinates, so the margin is cut away rather
        // than the image being shrunk.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: width 200 and margin 10 give a rectangle from 10 to 190.
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key, so each radius and margin pair is cached
        // separately.
        return "GlideRoundTransform(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
