/*
 * Carries one group topic as public fields, with lists of images, thumbnails, courses and recent
 * praisers, and status flags stored as one-letter strings. Each is* method returns true only for
 * the exact constant, so null or any other letter reads as false.
 */
package com.evberio.clm.service.group.entity;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable
{

    /** 开放状态 */
    public static final String TOPIC_OPEN_STATUS = "O";
    /** 锁定状态 */
    public static final String TOPIC_LOCK_STATUS = "L";
    /** 话题点赞 已点赞 */
    public static final String TOPIC_PRAISE_U = "U";
    /** 话题点赞 未点赞 */
    public static final String TOPIC_PRAISE_D = "D";
    /** 话题置顶 已置顶 */
    public static final String TOPIC_STICK_Y = "Y";
    /** 话题置顶 未置顶 */
    public static final String TOPIC_STICK_N = "N";

    /**
     * 帖子ID
     */
    public int threadId;
    /**
     * 发表内容
     */
    public String content;
    /**
     * 状态
     */
    public String status;
    /**
     * 点赞数量
     */
    public int praiseCount;
    /**
     * 创建者ID
     */
    public long creatorId;
    /**
     * 创建人
     */
    public String creatorName;
    /**
     * 创建时间
     */
    public String createDate;
    /**
     * 点赞标识
     */
    public String isPraise;
    /**
     * 卡片标题
     */
    public String title;
    /**
     * 帖子置顶标识
     */
    public String isStick;
    /**
     * 帖子锁定用户ID
     */
    public long lockUserId;
    /**
     * 帖子回复数量
     */
    public int postCount;

    /**
     * 头像地址
     */
    public String photoPath;

    /**
     * 创建人部门
     */
    public String departmentName;

    /**
     * 内刊ID
     */
    public int groupId;

    /**
     * 图片地址
     */
    public List<String> images;

    /**
     * 略缩图片地址
     */
    public List<String> thumbnailImages;

    /**
     * 课程
     */
    public List<CourseGroup> course;

    /**
     * 最近点赞的用户
     */
    public List<PraiseUser> lastPraiser;

    public boolean isLock()
    {
        return TOPIC_LOCK_STATUS.equals(status);
    }

    /**
     * A plain id comparison; since lockUserId defaults to 0, passing 0 matches a topic whose lock
     * user was never set.
     */
    public boolean isLockUserId(long loginUserId)
    {
        return lockUserId == loginUserId;
    }

    public boolean isStick()
    {
        return TOPIC_STICK_Y.equals(isStick);
    }

    public boolean isPraise()
    {
        return TOPIC_PRAISE_U.equals(isPraise);
    }

    /**
     * The lastPraiser entries; only the id and display name are kept.
     */
    public static class PraiseUser implements Serializable {

        /** 成员ID */
        public long memberId;
        /** 成员名称 */
        public String memberName;

        /**
         * Builds a praiser in one call, for example when adding the current user to lastPraiser
         * locally.
         */
        public static PraiseUser createPraiseUser(long id, String name) {
            PraiseUser u = new PraiseUser();
            u.memberId = id;
            u.memberName = name;
            return u;
        }
    }

}
