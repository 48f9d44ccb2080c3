/*
 * An overlay with two states: loading, with a spinning image and a message, and failed, with a
 * fail icon, a message and a reload control. showLoading and showFailed each set all four
 * children, so either can follow the other. The rotation is created on first use and reused
 * afterwards.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class LiveLoadingLayout extends LinearLayout {
    private ImageView mLoadingImage;
    private ImageView mLoadFailImage;
    private TextView mLoadingText;
    private TextView mReloadView;
    private Animation mLoadAnimation;

    /**
     * One full turn takes 1500 ms.
     */
    private static final int ANIMATION_DURATION = 1500;

    public LiveLoadingLayout(Context context) {
        super(context);
    }

    public LiveLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void playLoadAnimation() {
        if (mLoadAnimation == null) {
            // Pivots at the image's centre (0.5, 0.5 relative to itself) and repeats without end
            // until cleared.
            mLoadAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLoadAnimation.setRepeatCount(Animation.INFINITE);
            mLoadAnimation.setDuration(ANIMATION_DURATION);
        }
        // Starting the same Animation instance again runs it from the beginning each time
        // showLoading is called.
        mLoadingImage.startAnimation(mLoadAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingImage = (ImageView) findViewById(R.id.live_load_image);
        mLoadFailImage = (ImageView) findViewById(R.id.live_load_faile);
        mLoadingText = (TextView) findViewById(R.id.live_load_text);
        // Children are bound here, so the show methods and setOnReloadListener need an inflated
        // layout.
        mReloadView = (TextView) findViewById(R.id.live_reload);
    }

    public void showLoading(CharSequence message) {
        setVisibility(VISIBLE);
        mLoadFailImage.setVisibility(GONE);
        mLoadingImage.setVisibility(VISIBLE);
        // The reload control is hidden while loading, so its listener can only fire from the
        // failed state.
        mReloadView.setVisibility(GONE);
        mLoadingText.setText(message);
        playLoadAnimation();
    }

    public void setOnReloadListener(View.OnClickListener reloadListener) {
        mReloadView.setOnClickListener(reloadListener);
    }

    public void showFailed(CharSequence message) {
        setVisibility(VISIBLE);
        mLoadFailImage.setVisibility(VISIBLE);
        mLoadingImage.setVisibility(GONE);
        // Clears the endless rotation, so the next showLoading starts it fresh.
        mLoadingImage.clearAnimation();
        mReloadView.setVisibility(VISIBLE);
        mLoadingText.setText(message);
    }
}
