/*
 * One summary entry on the home screen, identified by a type string meant to be one of the TYPE_
 * constants. It also holds a subtitle, a remark, the latest id, a new-items flag and a total
 * count, all reached through plain getters and setters.
 */
package com.evberio.clm.service.home.entity;

public class HomeSubBean {
	/** 课程 */
	public static final String TYPE_COURSE = "course";
	/** 内部课程 */
	public static final String TYPE_INSIDE_COURSE = "insideCourse";

	/** 讲师 */
	public static final String TYPE_LECTURER = "lecturer";
	/** 公告 */
	public static final String TYPE_NOTICE = "notice";
	/** 考试任务 */
	public static final String TYPE_EXAM_TASK = "examTask";
	/** 学习任务 */
	public static final String TYPE_STUDY_TASK = "studyTask";

	// 类型
	private String type;
	// 子标题
	private String subTitle;
	// 备注
	private String remark;
	// 最近的 ID
	private long latestId;
	// 是否有新消息
	private boolean hasNew;
	// 总数量
	private int totalCount;

	public HomeSubBean() {
	}

	/**
	 * Sets only the type; the numbers start at 0, hasNew is false and the strings are null.
	 */
	public HomeSubBean(String type) {
		this.type = type;
	}

	public long getLatestId() {
		return latestId;
	}

	public String getRemark() {
		return remark;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getType() {
		return type;
	}

	/**
	 * Getter for hasNew.
	 */
	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public void setLatestId(long latestId) {
		this.latestId = latestId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setType(String type) {
		this.type = type;
	}

}
