/*
 * Base activity that prepares shared helpers before subclasses build their views, and that
 * receives push messages while in the foreground. onCreate fills the resources, inflater, login
 * user and screen size, then calls onInitView, so subclasses can use all of them there. The push
 * listener is added in onResume and removed in onPause, and each message is passed to
 * onMessagePush, a no-op that subclasses override. Statistics tracking follows the same resume and
 * pause calls.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.push.DefaultMessageListener;
import com.evberio.push.PushManager2;
import com.evberio.push.PushMessage;
import com.evberio.push.PushMessageListener;
import statistics.StatisticsAgent;

/**
 * activity基类，封装一些公用的方法
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 推送消息回调，转发给 onMessagePush
     */
    private final PushMessageListener mPushMessageCallback = new DefaultMessageListener() {
        @Override
        public void onMessageReceive(PushMessage pushMessage) {
            // Runs for each message received while registered, that is between onResume and
            // onPause.
            onMessagePush(pushMessage.getType(), pushMessage.getExtras());
        }
    };

    public Activity activity;
    public Resources res;

    protected LayoutInflater inflater;

    protected float screenWidth;
    protected float screenHeight;

    public User mLoginUser;

    /**
     * get screen info
     */
    private void getScreenSize() {
        final DisplayMetrics dm = new DisplayMetrics();
        // Uses the activity field, so this must run after onCreate assigns it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void registerPushReceiver() {
        // The same listener instance is added and removed, which is why it is a single final
        // field.
        PushManager2.getInstance(this).addMessageListener(mPushMessageCallback);
    }

    private void unregisterPushReceiver() {
        PushManager2.getInstance(this).removeMessageListener(mPushMessageCallback);
    }

    public void gotoActivity(Class<?> clazz) {
        startActivity(new Intent(this , clazz));
    }

    public boolean isNetWorkOk() {
        return NetWorkUtil.isNetworkConnected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        activity = this;
        inflater = LayoutInflater.from(activity);
        // Read once here; later login changes are not reflected in mLoginUser unless a subclass
        // reloads it.
        mLoginUser = LoginUserUtils.getLoginUser(this);
        getScreenSize();
        // Called last so the overriding code sees every field set above.
        onInitView(savedInstanceState);
    }
    /**
     *
     * onInitView:(初始化view). <br/>
     *
     *
     */
    public abstract void onInitView(Bundle savedInstanceState);

    /**
     * onMessagePush:(消息接收回调 子类需要接收消息 重写). <br/>
     *
     * @param type
     * @param extras
	 *
     */
    protected void onMessagePush(String type, Bundle extras) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterPushReceiver();
        StatisticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPushReceiver();
        StatisticsAgent.onResume(this);
    }

    public void showToast(int resId) {
        ToastUtil.showCustomToast(this, resId);
    }

    public void showToast(String text) {
        ToastUtil.showCustomToast(this, text);
    }

}
