package com.evberio.clm.service.group.entity;

import java.io.Serializable;

/**
 * A post (comment or reply) of a topic. A reply names the post and user it answers in fromPostId
 * and fromUserName.
 */
public class TopicDiscussBean implements Serializable {
    /** 评论ID */
    public int postId;
    /** 话题ID */
    public int threadId;
    /** 评论人 */
    public long creatorId;
    public String creatorName;
    public String creatorUserPhotoPath;
    public String createDate;
    /** 内容 */
    public String content;
    /** 回复的评论ID，评论话题时为0 */
    public long fromPostId;
    /** 回复的用户 */
    public String fromUserName;
    /** 点赞数 */
    public int praiseNumber;
    /** 是否已点赞 */
    public boolean isUpvote;
    /** 是否为点赞最多的评论 */
    private boolean isMaxPraise;

    public boolean isMaxPraise() {
        return isMaxPraise;
    }
}
