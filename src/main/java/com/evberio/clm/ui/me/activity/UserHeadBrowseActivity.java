/*
 * Shows the logged-in user's avatar full screen on black in a zoomable PhotoView and closes when
 * the picture is tapped. onCreate sets the window flags, background, status bar colour and zoom-in
 * transition before calling super.onCreate. onBackPressed plays the matching zoom-out as the
 * screen closes.
 */
package com.evberio.clm.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * 用户大图预览
 */
public class UserHeadBrowseActivity extends BaseActivity {

    private PhotoView mUserHeaderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.black);
        ViewUtils.setStatusBarColor(this, R.color.black);
        overridePendingTransition(R.anim.zoom_enter, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.user_head_browse_layout);
        mUserHeaderView = (PhotoView) findViewById(R.id.user_header_view);
        mUserHeaderView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap on the photo goes through onBackPressed, so the same exit animation runs
                // as with the back key.
                onBackPressed();
            }
        });
        User user = LoginUserUtils.getLoginUser(this);
        // The user's sex is passed along with the photo path to UserHeaderHelper, which draws the
        // image into the PhotoView.
        UserHeaderHelper.displayUserHeadWithSex(this, mUserHeaderView, user.getPhotoPath(), user.getSex());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation for the screen underneath and zoom_exit for this one; it is set after
        // super.onBackPressed has started finishing the activity.
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
