/*
 * Groups notes under one course: course fields plus the notelist of NoteBean entries. The bean
 * stores no date of its own; getCreateDate derives one from the list.
 */
package com.evberio.clm.service.note.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

/**
 * 我的笔记-课程实体
 * 
 * 
 */
public class NoteCourseBean extends BaseBean {

	// 课程Id
	private long courseId;
	// 课程名称
	private String courseName;
	// 是否隐藏
	private String isHidden;
	// 图标路径
	private String logoPath;
	// 笔记列表
	private List<NoteBean> notelist;
	// 笔记类型
	private String originType;
	// 状态
	private String status;
	// 类型
	private String type;

	public long getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	/**
	 * Takes the date of the first NoteBean, so list order decides it: notes dated A then B give A.
	 * A null or empty list gives "" rather than null.
	 */
	public String getCreateDate() {
		if (notelist != null && notelist.size() > 0) {
			return notelist.get(0).getCreateDate();
		}
		return "";
	}

	public String getIsHidden() {
		return isHidden;
	}

	public String getLogoPath() {
		return logoPath;
	}

	/**
	 * Returns the list itself, so changes a caller makes to it show up in this bean and in
	 * getCreateDate.
	 */
	public List<NoteBean> getNotelist() {
		return notelist;
	}

	public String getOriginType() {
		return originType;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	/**
	 * Replacing the list also changes what getCreateDate returns.
	 */
	public void setNotelist(List<NoteBean> notelist) {
		this.notelist = notelist;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
