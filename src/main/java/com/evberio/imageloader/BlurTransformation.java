/*
 * A Glide bitmap transformation that blurs each decoded image with a native stack blur, ignoring
 * the requested output size.
 */
package com.evberio.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.commit451.nativestackblur.NativeStackBlur;

/**
 * 模糊变换器
 *
 */
public class BlurTransformation implements Transformation<Bitmap> {

  private static int MAX_RADIUS = 25;

  private BitmapPool mBitmapPool;
  private int mRadius = MAX_RADIUS;

  public BlurTransformation(BitmapPool bitmapPool) {
    this(bitmapPool, MAX_RADIUS);
  }

  public BlurTransformation(BitmapPool bitmapPool, int radius) {
    mBitmapPool = bitmapPool;
    mRadius = radius;
  }

  @Override 
  public String getId() {
    // The radius is part of the id, so Glide keeps separate cache entries for, say, radius 10 and
    // radius 25.
    return getClass().getCanonicalName() + "(radius=" + mRadius + ")";
  }

  @Override 
  public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();
    Bitmap blurred = NativeStackBlur.process(source, mRadius);
    // The blurred bitmap is wrapped so that the pool can take it back when the resource is
    // released.
    return BitmapResource.obtain(blurred, mBitmapPool);
  }
}
