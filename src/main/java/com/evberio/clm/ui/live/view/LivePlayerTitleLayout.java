/*
 * A player title bar holding a title text plus close and share icons. Callers set the title,
 * attach click listeners to the icons and toggle the share icon. All three children are bound in
 * onFinishInflate, so every setter needs an inflated layout.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class LivePlayerTitleLayout extends LinearLayout {
    private TextView mLiveTitle;
    private ImageView mCloseView;
    private ImageView mShareView;

    public LivePlayerTitleLayout(Context context) {
        super(context);
    }

    public LivePlayerTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLiveTitle = (TextView) findViewById(R.id.live_player_title);
        mCloseView = (ImageView) findViewById(R.id.live_player_close);
        mShareView = (ImageView) findViewById(R.id.live_player_share);
    }

    public void setLiveTitle(CharSequence liveTitle) {
        mLiveTitle.setText(liveTitle);
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        // The listener is placed on the icon, not the bar, so only taps on the close image trigger
        // it.
        mCloseView.setOnClickListener(onCloseListener);
    }

    public void setOnShareListener(View.OnClickListener onShareListener) {
        mShareView.setOnClickListener(onShareListener);
    }

    public void showShare() {
        // Only visibility changes here; the share listener stays attached while the icon is
        // hidden.
        mShareView.setVisibility(VISIBLE);
    }

    public void hideShare() {
        mShareView.setVisibility(GONE);
    }
}
