/*
 * A bar with praise and reply controls for a topic list item, built from two TopicControlView
 * children. Clicks on either child go to the single onClick, which uses the view id to call the
 * matching TopicControlHandler method. The owner updates counts and the praise icon through the
 * setters, and calls playPraiseAnimation after a successful praise to scale the praise icon.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AnimationUtils;

/**
 * Topic 列表项的操作
 */
public class TopicItemControlLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Length of the praise animation in milliseconds.
     */
    private static final long ANIMATION_DURATION = 800;
    private TopicControlHandler topicControlHandler;
    private TopicControlView mPraiseView;
    private TopicControlView mReplyView;
    private Animation mPraiseAnimation;

    public TopicItemControlLayout(Context context) {
        super(context);
    }

    public TopicItemControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.praise_topic_view:
                // With no handler set, taps on either control are ignored.
                if (topicControlHandler != null)
                    topicControlHandler.onPraiseTopic(view);
                break;
            case R.id.reply_topic_view:
                if (topicControlHandler != null)
                    topicControlHandler.onReplyTopic(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPraiseView = (TopicControlView) findViewById(R.id.praise_topic_view);
        mReplyView = (TopicControlView) findViewById(R.id.reply_topic_view);

        // Default icons are set here, so the praise view starts in the not-praised state until
        // setPraiseStatusIcon changes it.
        mPraiseView.setLeftIcon(R.drawable.icon_praise_no);
        mReplyView.setLeftIcon(R.drawable.icon_reply);

        mPraiseView.setOnClickListener(this);
        mReplyView.setOnClickListener(this);

    }

    /**
     * 播放点赞动画
     */
    public void playPraiseAnimation() {
        if (mPraiseAnimation == null) {
            // Created on first use, then reused: it grows the icon from 1.0 to 1.5 times its size
            // about its own center.
            mPraiseAnimation = AnimationUtils.createSelfCenterScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
            // With fill-after off, the icon goes back to normal size when the 800 ms run ends
            // instead of staying enlarged.
            mPraiseAnimation.setFillAfter(false);
            mPraiseAnimation.setDuration(ANIMATION_DURATION);
        }
        mPraiseView.getLeftIconView().startAnimation(mPraiseAnimation);
    }

    public void setPraiseCount(int more) {
        // Zero or negative counts show an empty label; for example, 3 shows "3" and 0 shows
        // nothing.
        mPraiseView.setTitle(more > 0 ? String.valueOf(more) : "");
    }

    public void setPraiseStatusIcon(int icon) {
        mPraiseView.setLeftIcon(icon);
    }

    public void setReplyCount(int postCount) {
        // Same rule as the praise count: only positive counts are shown.
        mReplyView.setTitle(postCount > 0 ? String.valueOf(postCount) : "");
    }

    public void setTopicControlHandler(TopicControlHandler topicControlHandler) {
        this.topicControlHandler = topicControlHandler;
    }

    public interface TopicControlHandler {

        void onPraiseTopic(View view);

        void onReplyTopic(View view);

    }
}
