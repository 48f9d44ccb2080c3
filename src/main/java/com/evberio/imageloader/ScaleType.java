/*
 * The two ways an image is scaled to fit its view.
 */
package com.evberio.imageloader;

/**
 * 图片缩放方式
 */
public enum ScaleType {
    CENTER_CROP,
    FIT_CENTER
}
