/*
 * Holds one course history record for display. Every field has a getter, but only the course
 * status has a setter, so the other values cannot be assigned through this class's own methods.
 */
package com.evberio.clm.service.user.entity;

import com.evberio.clm.service.resource.CourseStatus;

/**
 * 历史记录实体类
 */
public class HistoryBean {
	/*
	 * 课程状态
	 */
	private CourseStatus courseStatus;
	/*
	 * 课程图片路径
	 */
	private String imgPath;
	/*
	 * 是否隐藏
	 */
	private String isHidden;
	/*
	 * 来源类型
	 */
	private String originType;
	/*
	 * 课程ID
	 */
	private long resourceId;
	/*
	 * 课程名字
	 */
	private String resourceName;
	/*
	 * 课程类型
	 */
	private String resourceType;
	/*
	 * 状态
	 */
	private String status;
	/*
	 * 修改日期
	 */
	private String updateDate;

	public CourseStatus getCourseStatus() {
		return courseStatus;
	}

	public String getImgPath() {
		return imgPath;
	}

	/**
	 * Hidden flag and update date are kept as text, not as boolean or date types, so callers must
	 * compare or parse the strings themselves.
	 */
	public String getIsHidden() {
		return isHidden;
	}

	public String getOriginType() {
		return originType;
	}

	public long getResourceId() {
		return resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setCourseStatus(CourseStatus courseStatus) {
		this.courseStatus = courseStatus;
	}

}
