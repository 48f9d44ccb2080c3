/*
 * Asks for a live room's password before entry. onInputFinish compares the typed text with the
 * live's passwd. A match hides the soft keyboard and tells the proxy. A miss shows a toast, shakes
 * the input, vibrates on devices that can, and clears the input 500 ms after the shake ends.
 */
package com.evberio.clm.ui.live.frament;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.ui.live.view.PasswordInputView;
import com.evberio.clm.ui.util.ToastUtil;

public class LiveRoomPasswordFragment extends AbstractLiveFragment implements PasswordInputView.OnPasswordInputListener {
    private static final long VIBRATOR_TIME = 500L;
    PasswordInputView mPasswordInputView;
    private Animation mShakeAnimation;
    private Vibrator mVibrator;

    /**
     * Posted after the shake ends, so the wrong password stays visible while the input shakes.
     */
    final Runnable mClearPassword = new Runnable() {
        public void run() {
            mPasswordInputView.cleanPassword();
        }
    };

    /**
     * Loads the shake animation once and reuses it afterwards; its end listener schedules
     * mClearPassword.
     */
    private void createShakeAnimation() {
        if (mShakeAnimation == null) {
            mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            mShakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    mPasswordInputView.postDelayed(mClearPassword, 500);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    @Override
    public void onInputFinish(String password) {
        // A null passwd never matches, since equals returns false for null.
        if (password.equals(getLive().passwd)) {
            SystemUiUtils.hideSoftInputFromWindow(getActivity(), mPasswordInputView);
            mLiveProxy.onInputPasswordComplete();
        } else {
            ToastUtil.showCustomToast(getActivity(), R.string.live_password_input_error);
            createShakeAnimation();
            mPasswordInputView.startAnimation(mShakeAnimation);
            if (mVibrator.hasVibrator()) {
                mVibrator.vibrate(VIBRATOR_TIME);
            }

        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_room_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the vibrator are bound only while the fragment is alive.
        if (!isFragmentDestroy(this)) {
            mPasswordInputView = (PasswordInputView) view.findViewById(R.id.passwordView);
            mPasswordInputView.setOnPasswordInputListener(this);
            mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }
}
