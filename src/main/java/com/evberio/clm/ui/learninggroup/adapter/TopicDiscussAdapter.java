/*
 * Shows the comments on a topic and lets the user upvote them. onCreateView inflates a
 * DiscussHolder whose praise button calls upVote, unless the topic is locked or the comment is
 * already upvoted. upVote changes the bean and the button at once and sends the request through
 * the learning-group biz singleton. If the request fails it undoes those changes; if it succeeds
 * it plays the praise animation and fires the listener from setOnUpVoteListener. onBindView copies
 * each bean into its holder and records the bean there, so a click always acts on the row
 * currently shown.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.Callback;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.MenuItemView;

import java.util.List;

/**
 * 话题评论adapter
 */
public class TopicDiscussAdapter extends CommonAdapter<TopicDiscussBean> {

    /**
     * 点赞动画资源
     */
    private Animation mUpVoteAnimation;

    /**
     * 学习圈业务类
     */
    private ILearningGroupBiz mLearningGroupBiz = LearningGroupBizImpl.getInstance();
    private ParamCallback<TopicDiscussBean> mRemoveCallback;

    /**
     * Notified after the server confirms an upvote; may be null, in which case nothing is called.
     */
    Callback mUpVoteCallback;

    /**
     * When true, praise clicks show a locked toast instead of voting. It is read at click time, so
     * setTopicLock takes effect without rebinding.
     */
    boolean mIsLock;

    public TopicDiscussAdapter(Context context, List<TopicDiscussBean> discusses) {
        super(context, discusses);
    }

    /**
     * 开始点赞动画
     */
    final void startUpVoteAnimation(final DiscussHolder holder) {
        // The animation is loaded once and shared by every row. It is reset on each call so it
        // replays from the start.
        if (mUpVoteAnimation == null) {
            mUpVoteAnimation = AnimationUtils
                    .loadAnimation(getContext(), R.anim.discuss_praise_anim);
        }
        mUpVoteAnimation.reset();
        // The listener is replaced on every call, so the end callback hides the view of the holder
        // passed in most recently.
        mUpVoteAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.discussPraiseAnimView.setVisibility(View.INVISIBLE);
            }
        });
        // The same Animation object is started on this holder's animation view.
        holder.discussPraiseAnimView.startAnimation(mUpVoteAnimation);
    }

    /**
     * 点赞操作
     */
    final void upVote(final DiscussHolder holder, final TopicDiscussBean bean, final String status) {
        final MenuItemView view = holder.discussPraise;
        // Only status "U" updates the icon and count before the request; isUpvote is flipped
        // whatever the status. For example, praiseNumber 4 shows 5 at once, and a failed request
        // brings it back to 4.
        if ("U".equals(status)) {
            view.setIconLeft(R.drawable.icon_praise_discuss_yes);
            view.setTitle(String.valueOf(++bean.praiseNumber));
        }
        bean.isUpvote = !bean.isUpvote;
        mLearningGroupBiz.upvoteReply(bean.postId, status, new ResponseCallback<Void>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showCustomToast(getContext(), errorMessage);
                if ("U".equals(status)) {
                    view.setIconLeft(R.drawable.icon_praise_discuss_no);
                    // The rollback decrements the same counter and clamps only the displayed text
                    // at 0. For example, a stored count of 0 becomes -1 but shows "0".
                    int upvoteNumber = --bean.praiseNumber;
                    view.setTitle(String.valueOf(upvoteNumber <= 0 ? 0 : upvoteNumber));
                }
                // Restores the original flag, so the click handler allows another attempt.
                bean.isUpvote = !bean.isUpvote;
            }

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<Void> response) {
                // The animation and callback run only after the server confirms the vote, never on
                // the optimistic update.
                startUpVoteAnimation(holder);
                if (mUpVoteCallback != null) {
                    mUpVoteCallback.onCallback();
                }
            }
        });
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, TopicDiscussBean item) {
        DiscussHolder discussHolder = (DiscussHolder) holder;
        // The click listener is created once per holder, so storing the bean here lets it act on
        // whatever item the holder now shows.
        discussHolder.setTopicDiscuss(item);

        // 姓名
        String userName = item.creatorName;
        discussHolder.discussUserName.setText(userName);
        // 时间
        discussHolder.discussTime.setText(item.createDate);

        LearningGroupHelper.setTopicUserPhoto(getContext(),
                discussHolder.discussUserIcon, item.creatorId,
                item.creatorUserPhotoPath);

        // 是否为回复
        if (TextUtils.isEmpty(item.fromUserName) || item.fromPostId == 0) {
            // 内容
            discussHolder.discussContent.setText(item.content);
        } else {
            // 内容为回复-显示特殊格式
            Spanned convertHtmlSpanned = SpannedUtils
                    .convertHtmlSpanned("回复 ",
                            ":" + item.content, "@" + item.fromUserName,
                            "#00a0e8");
            discussHolder.discussContent.setText(convertHtmlSpanned);
        }

        // 点赞按钮-图标设置
        discussHolder.discussPraise.setIconLeft(item.isUpvote
                ? R.drawable.icon_praise_discuss_yes
                : R.drawable.icon_praise_discuss_no);
        // 最多赞图标
        discussHolder.discussHeart.setVisibility(item.isMaxPraise() ? View.VISIBLE
                : View.GONE);

        // 点赞按钮-赞个数
        discussHolder.discussPraise.setText(String.valueOf(item.praiseNumber));

    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // The row is inflated without a parent, and a new DiscussHolder wires its own click
        // handling.
        return new DiscussHolder(inflater(R.layout.topic_discuss_list_item, null));
    }

    public void setOnRemoveCallback(ParamCallback<TopicDiscussBean> removeCallback) {
        this.mRemoveCallback = removeCallback;
    }

    /**
     * 点赞相关回调接口
     */
    public void setOnUpVoteListener(Callback callback) {
        this.mUpVoteCallback = callback;
    }

    public void setTopicLock(boolean isLock) {
        mIsLock = isLock;
    }

    /**
     * 话题评论项
     */
    class DiscussHolder extends ViewHolder {

        // 用户头像
        ImageView discussUserIcon;
        // 用户名
        TextView discussUserName;
        // 评论的内容
        TextView discussContent;
        // 评论时间
        TextView discussTime;
        // 点赞按钮
        MenuItemView discussPraise;
        // 最多赞图标
        ImageView discussHeart;
        // 点赞动画内容
        TextView discussPraiseAnimView;
        // 所在的话题评论信息
        TopicDiscussBean topicDiscuss;

        public DiscussHolder(View convertView) {
            super(convertView);
            discussUserIcon = (ImageView) findViewById(R.id.topic_discuss_icon);
            discussUserName = (TextView) findViewById(R.id.discuss_user_name);
            discussContent = (TextView) findViewById(R.id.topic_discuss_content);
            discussTime = (TextView) findViewById(R.id.topic_discuss_time);
            discussPraise = (MenuItemView) findViewById(R.id.praise_discuss_view);
            discussHeart = (ImageView) findViewById(R.id.discuss_heart);

            // Starts with the not-upvoted icon until onBindView sets the real state.
            discussPraise.setIconLeft(getDrawable(R.drawable.icon_praise_discuss_no));
            discussPraiseAnimView = (TextView) findViewById(R.id.praise_discuss_anim);

            // The holder is stored as the button's tag, so the click handler can recover the
            // holder and its current bean from the clicked view.
            discussPraise.setTag(this);
            discussPraise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mIsLock) {
                        DiscussHolder holder = (DiscussHolder) v.getTag();
                        TopicDiscussBean discuss = holder.topicDiscuss;
                        // 点赞
                        if (!discuss.isUpvote) {
                            upVote(holder, discuss, "U");
                        }
                    } else {
                        ToastUtil.showCustomToast(getContext(), R.string.topics_is_locked);
                    }
                }
            });
        }

        public void setTopicDiscuss(TopicDiscussBean topicDiscuss) {
            this.topicDiscuss = topicDiscuss;
        }
    }
}
