/*
 * Plays one live session: loads its details, asks for a password when one is set, shows the
 * fragment for the current status and reports whether the status changed. onInitView reads live_id
 * and live_state from the Intent and requests details with this activity as callback; onSuccess
 * adds the password fragment or goes straight to onInputPasswordComplete. Fragments change the
 * status through LiveProxy, and finishLive refetches details to add the finish fragment. finish
 * returns EXTRA_LIVE_STATE_CHANGE, which LiveListActivity uses to reload.
 */
package com.evberio.clm.ui.live.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.live.LiveProxy;
import com.evberio.clm.ui.live.frament.AbstractLiveFragment;
import com.evberio.clm.ui.util.ToastUtil;

import util.ActivityUtil;

/**
 * 在线直播
 */
public class LivePlayerActivity extends BaseActivity implements ResponseCallback<Live>, LiveProxy {

    /**
     * Read by LiveListActivity.onActivityResult; put in the result only while mStateChange is
     * true.
     */
    public static final String EXTRA_LIVE_STATE_CHANGE = "state_change";

    Live mLiveDetails;

    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    private FragmentManager mFragmentManager;

    private AbstractLiveFragment mLiveFragment;

    private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();

    private long mLiveId;

    private boolean mRoomVerified;//是否已经通过房间校验

    private int mOldLiveState;

    private boolean mStateChange;

    /**
     * Handles details refetched by finishLive; replies for a destroyed activity or without values
     * are ignored, otherwise the finish fragment is shown.
     */
    private ResponseCallback<Live> mUpdateFinishCallback = new DefaultResponseCallback<Live>() {
        @Override
        public void onSuccess(Response<Live> response) {
            if (ActivityUtil.isActivityDestroyed(LivePlayerActivity.this)) return;
            if (response == null || response.getValues() == null) {
                return;
            }
            mLiveDetails = response.getValues();
            showFinishLive();
        }
    };

    private void reloadLiveDetail() {
        // Refetches only after onInputPasswordComplete has marked the room verified.
        if (mRoomVerified) {
            mLiveBiz.getLiveDetails(mLiveId, mUpdateFinishCallback);
        }
    }

    private void setWindowBackground() {
        int fillColor = ContextCompat.getColor(this, R.color.live_player_background);
        ColorDrawable colorDrawable = new ColorDrawable(fillColor);
        getWindow().setBackgroundDrawable(colorDrawable);
    }

    private void setupView() {
        setContentView(R.layout.activity_live_player);
    }

    /**
     * The current fragment is removed; a fragment already holding the status tag is attached if
     * its view was destroyed or shown otherwise, and only when none exists is a new one built from
     * mLiveDetails.
     */
    private void showAndHideLiveFragment(int state) {
        String fragementTag = AbstractLiveFragment.makeFragmentTag(state);
        AbstractLiveFragment fragment = (AbstractLiveFragment) mFragmentManager.findFragmentByTag(fragementTag);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (mLiveFragment != null) {
            fragmentTransaction.remove(mLiveFragment);
        }
        if (fragment == null) {
            fragment = AbstractLiveFragment.createStateFragment(mLiveDetails);
            fragmentTransaction.add(R.id.live_player_layout, fragment, fragementTag);
        } else {
            if (fragment.getView() == null) {
                fragmentTransaction.attach(fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
        }
        mLiveFragment = fragment;
        // commitAllowingStateLoss keeps a commit from a late network callback, after state was
        // saved, from throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides rather than removes the current fragment and adds one built from the refreshed details
     * under the tag for status 4, the value finishLive sets.
     */
    final void showFinishLive() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (mLiveFragment != null) {
            fragmentTransaction.hide(mLiveFragment);
        }
        mLiveFragment = AbstractLiveFragment.createStateFragment(mLiveDetails);
        String finishLiveTag = AbstractLiveFragment.makeFragmentTag(4);
        fragmentTransaction.add(R.id.live_player_layout, mLiveFragment, finishLiveTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showLivePassword() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mLiveFragment = AbstractLiveFragment.createPasswordFragment(mLiveDetails);
        // Added without a tag, so it is reachable only through mLiveFragment, which
        // showAndHideLiveFragment later removes.
        transaction.add(R.id.live_player_layout, mLiveFragment);
        transaction.commitAllowingStateLoss();
    }

    private void updateLiveState(int liveState) {
        mOldLiveState = mLiveDetails.liveStatus;
        mLiveDetails.liveStatus = liveState;
        // The flag is only ever set here: from status 1, disableLive gives old 1, new 3, flag
        // true; a later recoveryLive restores 1 but the flag stays true.
        if (mOldLiveState != mLiveDetails.liveStatus) {
            mStateChange = true;
        }
    }

    @Override
    public void disableLive() {
        updateLiveState(3);
    }

    @Override
    public void finish() {
        if (mLiveFragment != null) {
            mLiveFragment.onExitLive();
        }
        if(mStateChange) {
            Intent data = new Intent();
            data.putExtra(EXTRA_LIVE_STATE_CHANGE, true);
            setResult(RESULT_OK, data);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out_to_right);
    }

    @Override
    public void finishLive() {
        updateLiveState(4);
        reloadLiveDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (ActivityUtil.isActivityDestroyed(this)) return;
        ToastUtil.showCustomToast(this, strMsg);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_in_to_left, R.anim.activity_normal);
        setWindowBackground();
        mFragmentManager = getSupportFragmentManager();
        final Intent intent = getIntent();
        mLiveId = intent.getLongExtra("live_id", 0L);
        // -1 marks an unknown starting status, so onSuccess does not count the first load as a
        // change.
        mOldLiveState = intent.getIntExtra("live_state", -1);
        setupView();
        mLiveBiz.getLiveDetails(mLiveId, this);
    }

    @Override
    public void onInputPasswordComplete() {
        mRoomVerified = true;
        showAndHideLiveFragment(mLiveDetails.liveStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(Response<Live> response) {
        // The reply can arrive after the activity is gone, so it is dropped then, as are empty
        // replies.
        if (ActivityUtil.isActivityDestroyed(this)) {
            return;
        }
        if (response == null || response.getValues() == null) {
            return;
        }
        //赋值
        mLiveDetails = response.getValues();
        // If the list passed 1 and the server returns 2, mStateChange becomes true; with -1 passed
        // it stays false.
        mStateChange = mOldLiveState != -1 && mLiveDetails.liveStatus != mOldLiveState;
        mOldLiveState = mLiveDetails.liveStatus;
        // A non-empty passwd shows the password fragment first; otherwise the room counts as
        // verified at once.
        if (!TextUtils.isEmpty(mLiveDetails.passwd)) {
            showLivePassword();
        } else {
            onInputPasswordComplete();
        }
    }

    @Override
    public void recoveryLive() {
        updateLiveState(1);
    }
}
