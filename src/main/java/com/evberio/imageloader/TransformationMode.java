package com.evberio.imageloader;

/**
 * 内置的图片变换方式，见 {@link TransformationFactory}
 */
public enum TransformationMode {
    /** 圆形 */
    CROP_CIRCLE,
    /** 模糊 */
    BLUR
}
