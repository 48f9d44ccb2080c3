/*
 * A header view for a group's topic list, showing the group photo, title, topic count and (only
 * for private groups) the member count. Child views are looked up once in onFinishInflate, so
 * every setter and hide method depends on inflation having finished first. Taps on the header
 * content area are passed to an OnHeaderHandler if one is set. An empty-state tip with a button is
 * built lazily from a ViewStub the first time showNotContentLayout runs, and is then shown or
 * hidden on demand.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.ButtonTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.imageloader.ImageLoaderManager;

public class GroupTopicHeaderView extends LinearLayout implements View.OnClickListener {

    private ButtonTipsLayout mButtonTipsView;
    private LoadingLayout mLoadingLayout;
    /**
     * Fetched once when the view is constructed and reused for every setGroupPhoto call.
     */
    private ImageLoaderManager mImageLoader = ImageLoaderManager.getInstance();
    private TextView mGroupTitle;
    private TextView mGroupMemberNumber;

    private TextView mGroupTopicNumber;
    private ImageView mGroupPhoto;
    private ViewGroup mTipsContentView;
    private ViewStub mViewStub;
    private boolean mIsGroupPrivateType;

    private OnHeaderHandler mOnHeaderHandler;

    public GroupTopicHeaderView(Context context) {
        super(context);
    }

    public GroupTopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadingLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    /**
     * 关闭按钮提示
     */
    public void hideButtonTipsView() {
        // The tip view exists only after showNotContentLayout has inflated the stub, so before
        // that this call does nothing.
        if (mButtonTipsView != null)
            mButtonTipsView.hide();
    }

    /**
     * 隐藏提示
     */
    public void hideTipsContentView() {
        // Unlike the tip view, this field is set in onFinishInflate, so it must not be called
        // before inflation finishes.
        mTipsContentView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the topic_header_content view registers this listener, so v is that view; with no
        // handler set, the tap is dropped.
        if (mOnHeaderHandler != null)
            mOnHeaderHandler.onClickHead(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGroupPhoto = (ImageView) findViewById(R.id.iv_grouptopic_pic);
        mGroupMemberNumber = (TextView) findViewById(R.id.tv_grouptopic_member_num);
        mGroupTopicNumber = (TextView) findViewById(R.id.tv_grouptopic_topicnum);
        mGroupTitle = (TextView) findViewById(R.id.tv_grouptopic_title);

        mTipsContentView = (ViewGroup) findViewById(R.id.tips_content_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) findViewById(R.id.view_stub);

        // Only this content area forwards clicks; other children of the header do not reach
        // onClick through this listener.
        findViewById(R.id.topic_header_content).setOnClickListener(this);
    }

    public void setGroupMemberCount(int groupMemberCount) {
        // Depends on setGroupPrivateType having been called first, because the flag defaults to
        // false and the count would otherwise be cleared and hidden.
        if (mIsGroupPrivateType) {
            mGroupMemberNumber.setText(getResources().getString(R.string.group_member_number, groupMemberCount));
        } else {
            // If setGroupPrivateType(true) is called later, the field becomes visible again but
            // keeps this empty text until the count is set again.
            mGroupMemberNumber.setText("");
            mGroupMemberNumber.setVisibility(View.GONE);
        }
    }

    public void setGroupName(String groupName) {
        mGroupTitle.setText(groupName);
    }

    public void setGroupPhoto(String photoPath) {
        mImageLoader.displayImage(mGroupPhoto, photoPath);
    }

    public void setGroupPrivateType(boolean isPrivate) {
        mIsGroupPrivateType = isPrivate;
        mGroupMemberNumber.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
    }

    public void setGroupTopicNumber(int topicNumber) {
        mGroupTopicNumber.setText(getResources().getString(R.string.group_topic_number, topicNumber));
    }


    public void setOnHeaderHandler(OnHeaderHandler onHeaderHandler) {
        this.mOnHeaderHandler = onHeaderHandler;
    }

    public void showNotContentLayout(OnClickListener onClickListener) {
        if (mButtonTipsView == null) {
            // A ViewStub can be inflated only once, so the null check keeps later calls on the
            // already inflated ButtonTipsLayout.
            mButtonTipsView = (ButtonTipsLayout) mViewStub.inflate();
            mButtonTipsView.setTipsText(R.string.fist_push_topic);
            mButtonTipsView.setButtonText(R.string.topic_create_title);
            // Only the listener from the first call is kept; listeners passed on later calls are
            // ignored because this block is skipped.
            mButtonTipsView.setButtonClickListener(onClickListener);
        }
        mButtonTipsView.show();
    }

    public interface OnHeaderHandler {
        void onClickHead(View v);
    }

}
