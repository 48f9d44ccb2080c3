/*
 * Plain data object filled through its setters and handed to a Share's share method. StudentShare
 * reads the id and origin type; TopicGroupShare reads all four fields.
 */
package com.evberio.clm.ui.share;

/**
 * 分享的数据内容
 *
 */
public class ShareParam {
	/**
	 * 日志或评论Id
	 */
	private long courseId;
	/**
	 * 课程或试题或问答图片Url
	 */
	private String courseImgUrl;
	/**
	 * 课程或试题或问答标题名称
	 */
	private String courseName;
	/**
	 * 原创类型：学习日志或课程或课程评论或试题或问答
	 */
	private String originType;

	/**
	 * Returns 0 when setCourseId was never called.
	 */
	public long getCourseId() {
		return courseId;
	}

	public String getCourseImgUrl() {
		return courseImgUrl;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getOriginType() {
		return originType;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setCourseImgUrl(String courseImgUrl) {
		this.courseImgUrl = courseImgUrl;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}
}
