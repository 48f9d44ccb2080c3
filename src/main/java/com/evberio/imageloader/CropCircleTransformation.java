/*
 * A Glide bitmap transformation that cuts the largest centred square out of an image and paints it
 * as an anti-aliased circle. The square's side is the shorter edge, and the source is drawn
 * through a clamped shader shifted so its centre lands in the square.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆形变换器
 *
 */
public class CropCircleTransformation implements Transformation<Bitmap>{
  private BitmapPool mBitmapPool;

  public CropCircleTransformation(Context context) {
    this(Glide.get(context).getBitmapPool());
  }

  public CropCircleTransformation(BitmapPool pool) {
    this.mBitmapPool = pool;
  }

  @Override 
  public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();

    int size = Math.min(source.getWidth(), source.getHeight());
    // These are x and y offsets, not sizes: for a 200x100 source, size is 100, width is 50 and
    // height is 0, so the shader is shifted 50 pixels left.
    int width = (source.getWidth() - size) / 2;
    int height = (source.getHeight() - size) / 2;

    Bitmap bitmap = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
    // The pool may have no bitmap of this size and config, so a fresh one is allocated.
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    if (width != 0 || height != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-width, -height);
      shader.setLocalMatrix(matrix);
    }
    paint.setShader(shader);
    paint.setAntiAlias(true);

    float r = size / 2f;
    // Radius 50 for the example above, centred in the 100x100 square.
    canvas.drawCircle(r, r, r, paint);
    return BitmapResource.obtain(bitmap, mBitmapPool);
  }

  @Override 
  public String getId() {
    return "CropCircleTransformation()";
  }
}
