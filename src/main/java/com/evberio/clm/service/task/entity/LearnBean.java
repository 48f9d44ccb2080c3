package com.evberio.clm.service.task.entity;

import com.evberio.clm.service.resource.CourseStatus;

/**
 * One learning record for a user: the activity with its course, a progress figure, and a live
 * status code. There are only getters, so these fields are never written through this class.
 */
public class LearnBean {

    /* [ 学习状态 ] N 未开始 I 进行中 C 已完成 P 已满分 F 失败 */
    /** 未开始 */
    public static final String STUDY_STATUS_UNSTART = "N";// "N" 未开始
    /** 进行中 */
    public static final String STUDY_STATUS_DOING = "I";// "I"进行中
    /** 已完成 */
    public static final String STUDY_STATUS_COMPLETE = "C";// "C"已完成
    /** 已满分 */
    public static final String STUDY_STATUS_PASS = "P";// "P"已满分 &已通过
    /** 失败 */
    public static final String STUDY_STATUS_FAILED = "F";// "F"已失败 &未通过

    /* [ 开展类型 ] T 专项学习 F 自由学习 */
    /** 专项学习 */
    public static final String ACTIVITY_TYPE_TASK = "T";
    /** 自由学习 */
    public static final String ACTIVITY_TYPE_CUSTOM = "F";

    /* 课程类型: Q 通用资源  C 企业自建资源 */
    public static final String ORIGIN_TYPE_QIDA = "Q";       
    /**
     * These values are compared with Course.originType; any other value matches neither.
     */
    public static final String ORIGIN_TYPE_COMPANY = "C";

    /**
     * 活动
     * */

    public static class Activity {
        /**
         * 活动 ID
         */
        public long activityId;
        /**
         * 活动名称
         */
        public String name;
        /**
         * 任务来源
         */
        public String assignName;
        /**
         * 课程
         */
        public Course course;
        /**
         * 开展类型: T 专项学习 F 自由学习
         */
        public String activityType;
        public String logoPath;
    }

    /**
     * "course": 课程
     */
    public static class Course {
        /**
         * 课程ID
         */
        public long resourceId;
        /**
         * 课程状态: N 未开始 I 进行中 C 已完成 P 已满分 F已失败 {@link LearnBean#STUDY_STATUS_DOING}
         */
        public String status;
        /** 课程学习状态 学完 学习中 未学完 */
        public CourseStatus courseStatus;
        public String resouceType;
        /**
         * Q-通用资源，C-企业自建资源
         * ORIGIN_TYPE_QIDA
         */
        public String originType;

        /**
         * 自定义课程是否隐藏 "1" 为隐藏
         */
        public String isHidden;

        /**
         * 自定义课程是否隐藏
         * @return
         */
        public boolean isHidden() {
            // The constant comes first, so a null isHidden returns false instead of throwing. Only
            // the exact string "1" counts as hidden.
            return HIDDEN.equals(isHidden);
        }
    }

    /* [ getters ] */

    public Activity getActivity() {
        return activity;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getUserActStatus() {
        return userActStatus;
    }

    private Activity activity;

    private int progressRate;
    private String receiveDate;
    /**
     * 用户活动实时状态
     * {@link #STUDY_STATUS_UNSTART}, {@link #STUDY_STATUS_DOING}, {@link #STUDY_STATUS_COMPLETE},
     * {@link #STUDY_STATUS_PASS}, {@link #STUDY_STATUS_FAILED}
     */
    private String userActStatus;

    /* [ 自定义课程隐藏标记 ] */
    private static final String HIDDEN = "1";

}
