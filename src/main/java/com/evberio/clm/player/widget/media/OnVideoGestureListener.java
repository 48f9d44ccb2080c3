package com.evberio.clm.player.widget.media;

import android.view.MotionEvent;

/**
 * 视频手势回调, 由 VideoGestureHelper 分发.
 */
public interface OnVideoGestureListener {

    void onDoubleTap(MotionEvent ev);

    void onSingleTapUp();

    /**
     * 每次滑动事件都会回调
     */
    void onStartGesture();

    /**
     * 手指抬起
     */
    void onEndGesture();

    /**
     * 横向滑动
     *
     * @param slideLength 相对按下点的偏移, 占视图宽度的比例
     * @param percent     本次滑动的距离(向左为正)
     */
    void onSlide(float slideLength, float percent);

    /**
     * 左半屏纵向滑动, 向上为正, 占视图高度的比例
     */
    void onLeftSlide(float percent);

    /**
     * 右半屏纵向滑动, 向上为正, 占视图高度的比例
     */
    void onRightSlide(float percent);
}
