/*
 * Plays the like animation over a live video. setHeartDrawables must be called first. Each
 * addHeart then adds one ImageView at the bottom centre and drives it along a cubic Bezier curve
 * for three seconds with one ValueAnimator. The view is removed when that animator ends. Running
 * animators are kept in mRunningAnimators, so clearAnimation can cancel every heart still on
 * screen.
 */
package com.evberio.clm.ui.live.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Likes float up from the bottom centre of this layout along a random curve and fade out. Each
 * heart uses one of the drawables given by setHeartDrawables, picked at random.
 */
public class HeartLayout extends RelativeLayout {
    /**
     * Length of one heart's flight, in milliseconds.
     */
    private static final long DURATION = 3000L;

    private final Random mRandom = new Random();

    private int[] mHeartDrawables;

    /**
     * Animators of hearts still on screen; each animator removes itself in onAnimationEnd.
     */
    private final List<Animator> mRunningAnimators = new ArrayList<>();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeartDrawables(int[] heartDrawables) {
        mHeartDrawables = heartDrawables;
    }

    public void addHeart() {
        // Without drawables there is nothing to show, and before layout the width is 0, so no path
        // could be computed; in both cases the call adds nothing.
        if (mHeartDrawables == null || mHeartDrawables.length == 0 || getWidth() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(mHeartDrawables[mRandom.nextInt(mHeartDrawables.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // The layout pass hasn't run for the new view yet, so it is measured here to get its own
        // size for the path.
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int heartWidth = heart.getMeasuredWidth();
        final int heartHeight = heart.getMeasuredHeight();
        int width = getWidth();
        int height = getHeight();
        // A cubic Bezier from the bottom centre to a random point at the top, with two random
        // control points in the lower and upper half.
        final PointF start = new PointF((width - heartWidth) / 2f, height - heartHeight);
        // nextInt needs a positive bound, so Math.max(1, ...) keeps a heart as wide as the layout
        // from throwing; such a heart ends at x 0.
        final PointF end = new PointF(mRandom.nextInt(Math.max(1, width - heartWidth)), 0);
        final PointF control1 = new PointF(mRandom.nextInt(Math.max(1, width)), height * 3 / 4f);
        final PointF control2 = new PointF(mRandom.nextInt(Math.max(1, width)), height / 4f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t 0 this gives start and at t 1 it gives end. The view is laid out at start,
                // so the translation runs from 0 to end minus start.
                float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                heart.setTranslationX(x - start.x);
                heart.setTranslationY(y - start.y);
                // Pops in quickly, then fades out on the way up.
                float scale = Math.min(1f, 0.4f + t * 6);
                // Scale is 0.4 at t 0 and 1.0 from t 0.1 onward, since 0.4 + 0.1 * 6 = 1.0; t here
                // is the interpolated fraction.
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1 - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the animator here keeps the list to hearts still flying; cancel also
                // ends here, so cancelled hearts leave the layout too.
                mRunningAnimators.remove(animation);
                removeView(heart);
            }
        });
        mRunningAnimators.add(animator);
        animator.start();
    }

    /**
     * Also drops the hearts still flying, so a paused player shows none.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Iterates over a copy because cancel ends each animator at once, and its end listener
        // removes it from mRunningAnimators.
        for (Animator animator : new ArrayList<>(mRunningAnimators)) {
            animator.cancel();
        }
    }
}
