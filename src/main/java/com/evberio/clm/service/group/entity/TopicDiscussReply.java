/*
 * Collects what a reply to a topic needs: the text, the source post and user ids, and whether it
 * quotes another post. The set* methods, except setDiscussReply, return this so calls chain, e.g.
 * new TopicDiscussReply().setTopic(t).setReplyContent(s).
 */
package com.evberio.clm.service.group.entity;

public class TopicDiscussReply {
    /** 内容 */
    private String content;
    /** 来源的 PostId，如果是回复 Topic，则该字段没值。 */
    private long fromPostId;
    /** 来源用户 ID */
    private long fromUserId;
    /** 是否是引用 */
    private boolean isDiscussReply;
    /** 回复（评论）的话题 */
    private TopicBean topic;

    public String getContent() {
        return content;
    }

    public long getFromPostId() {
        return fromPostId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public boolean isDiscussReply() {
        return isDiscussReply;
    }

    /**
     * Returns void, so it has to be called separately from the chain.
     */
    public void setDiscussReply(boolean isDiscussReply) {
        this.isDiscussReply = isDiscussReply;
    }

    public TopicDiscussReply setFromPostId(long fromPostId) {
        this.fromPostId = fromPostId;
        return this;
    }

    public TopicDiscussReply setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public TopicDiscussReply setReplyContent(String content) {
        this.content = content;
        return this;
    }

    public TopicDiscussReply setTopic(TopicBean topic) {
        this.topic = topic;
        return this;
    }
}
