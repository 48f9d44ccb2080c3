/*
 * Maps a TransformationMode to a new Glide bitmap transformation, either a circle crop or a blur,
 * and returns null for a null mode.
 */
package com.evberio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * 根据 {@link TransformationMode} 创建图片变换器
 */
public final class TransformationFactory {

    private TransformationFactory() {
    }

    /**
     * @return 对应的变换器，mode 为 null 时返回 null
     */
    public static Transformation<Bitmap> getTransformation(Context context, TransformationMode mode) {
        if (mode == null) {
            return null;
        }
        switch (mode) {
            case CROP_CIRCLE:
                return new CropCircleTransformation(context);
            case BLUR:
                // The blur transformation takes Glide's shared bitmap pool, which is looked up
                // from the context.
                return new BlurTransformation(Glide.get(context).getBitmapPool());
            default:
                return null;
        }
    }
}
