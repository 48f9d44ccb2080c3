/*
 * Profile header that inflates its own layout in every constructor and fills in the name, the sign
 * line, the score and the avatar from a User. setUserInfo is the main entry point; setIntegral and
 * setOnHeadClickListener can also be used on their own.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

public class MeView extends FrameLayout {
    private ImageView mImgUserIcon;
    private TextView mTvUserName;
    private TextView mTvUserRank;
    private TextView mTvIntegral;

    public MeView(Context context) {
        super(context);
        initView();
    }

    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Attaches item_my_header to this FrameLayout before the lookups, so the fields are set no
        // matter which constructor runs.
        inflate(getContext(), R.layout.item_my_header, this);
        mImgUserIcon = (ImageView) findViewById(R.id.item_my_icon);
        mTvUserRank = (TextView) findViewById(R.id.tv_user_rank);
        mTvUserName = (TextView) findViewById(R.id.item_my_content);
        mTvIntegral = (TextView) findViewById(R.id.item_my_right);
    }

    private void setUserName(String userName) {
        mTvUserName.setText(userName);
    }


    private void setUserRank(String userRank) {
        mTvUserRank.setText(userRank);
    }

    public void setIntegral(String integral) {
        // The value goes into the user_score_text format string. For example, "120" is placed at
        // the string's argument, and an empty string leaves only the fixed text.
        mTvIntegral.setText(getResources().getString(R.string.user_score_text, integral));
    }


    public void setOnHeadClickListener(OnClickListener listener) {
        mImgUserIcon.setOnClickListener(listener);
    }

    public void setUserInfo(User user) {
        // A null user leaves the current fields untouched.
        if (null != user) {
            setUserName(user.getFullName());
            setUserRank(user.getSign());
            // An integral of -1 means no score, and an empty string is shown in its place; any
            // other value, such as 0, is shown as its number.
            boolean hasNoIntegral = user.getIntegral() == -1;
            setIntegral(hasNoIntegral ? "" : String.valueOf(user.getIntegral()));
            UserHeaderHelper.displayUserHeadWithSex(getContext(), mImgUserIcon, user.getPhotoPath(), user.getSex());
        }
    }
}
