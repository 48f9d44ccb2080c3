package com.evberio.clm.service.group.entity;

import com.evberio.clm.service.resource.CourseStatus;

import java.io.Serializable;

/**
 * A course attached to a topic. courseStatus is not sent by the server; it is worked out from
 * status, originType and isHidden.
 */
public class CourseGroup implements Serializable {
    /** 课程ID */
    public long courseId;
    /** 课程名称 */
    public String courseName;
    /** 课程图片 */
    public String courseImageURL;
    /** 课程来源 */
    public String originType;
    /** 课程状态 */
    public String status;
    /** "1": 手机和PC端都可播放 */
    public String isHidden;

    public CourseStatus courseStatus;
}
