package cn.meldetro.mix;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs an animation on a view and, when the watched animation ends, leaves the view visible or
 * hides it.
 */
public final class ViewAnimation implements Animation.AnimationListener {
    private final boolean visibleAtEnd;

    private View view;

    private Animation animation;

    public ViewAnimation(boolean visibleAtEnd) {
        this.visibleAtEnd = visibleAtEnd;
    }

    // animation is started on view; the view's visibility is set when endAnimation ends
    public final ViewAnimation animate(View view, Animation animation, Animation endAnimation) {
        this.view = view;
        this.animation = animation;
        endAnimation.setAnimationListener(this);
        return this;
    }

    public final void start() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(visibleAtEnd ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
