/*
 * Turns raw touch events on a view into video gestures: callers pass each MotionEvent to
 * onTouchEvent, which feeds a gesture detector whose callbacks here report double taps, confirmed
 * single taps and scrolls to an optional listener. A scroll locks to one axis on its first
 * dominant direction until an ACTION_UP clears both flags, so one drag reports only horizontal or
 * only vertical slides. Horizontal offsets are fractions of the view's width, vertical ones
 * fractions of its height.
 */
package com.evberio.clm.player.widget.media;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class VideoGestureHelper extends GestureDetector.SimpleOnGestureListener {

    private GestureDetectorCompat mGestureDetectorCompat;

    private View mView;

    private OnVideoGestureListener mOnVideoGestureListener;

    /**
     * Axis locks for the current drag; onScroll sets them, and they are cleared only when the
     * detector does not consume an ACTION_UP.
     */
    private boolean mXScrolling, mYScrolling;

    private float mDownX;

    public VideoGestureHelper(View view) {
        this.mView = view;
        mGestureDetectorCompat = new GestureDetectorCompat(view.getContext(), this);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mOnVideoGestureListener != null) {
            mOnVideoGestureListener.onDoubleTap(e);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mDownX = e.getX();
        // Returning true keeps the detector delivering scroll and tap callbacks for this gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int w = mView.getMeasuredWidth();
        int h = mView.getMeasuredHeight();
        if (mOnVideoGestureListener != null) {
            mOnVideoGestureListener.onStartGesture();
        }
        if (Math.abs(distanceX) > Math.abs(distanceY) && !mYScrolling) {
            mXScrolling = true;
            if (mOnVideoGestureListener != null) {
                // Total drift since the down point over the width: 270 px right on a 1080 px view
                // gives 0.25.
                mOnVideoGestureListener.onSlide((e2.getX() - mDownX) / w, distanceX);
            }
        } else if (Math.abs(distanceY) > Math.abs(distanceX) && !mXScrolling) {
            mYScrolling = true;
            // Positive when the finger moved up: 200 px up on an 800 px view gives 0.25.
            float step = (e1.getY() - e2.getY()) / h;
            // vertical slides are split by the half of the view the gesture started in
            if (e1.getX() < w / 2) {
                if (mOnVideoGestureListener != null) {
                    mOnVideoGestureListener.onLeftSlide(step);
                }
            } else {
                if (mOnVideoGestureListener != null) {
                    mOnVideoGestureListener.onRightSlide(step);
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mOnVideoGestureListener != null) {
            mOnVideoGestureListener.onSingleTapUp();
        }
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (mGestureDetectorCompat.onTouchEvent(event)) {
            handled = true;
        } else {
            // Only events the detector did not consume reach this switch.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    mYScrolling = false;
                    mXScrolling = false;
                    if (mOnVideoGestureListener != null) {
                        mOnVideoGestureListener.onEndGesture();
                    }
                    break;
            }
        }
        return handled;
    }

    public void setOnGestureListener(OnVideoGestureListener l) {
        mOnVideoGestureListener = l;
    }
}
