/*
 * Holds one note as plain fields with getters and setters and no logic of its own. NoteCourseBean
 * keeps a list of these beans and takes its displayed date from the first one.
 */
package com.evberio.clm.service.note.entity;

import com.evberio.clm.service.bean.base.BaseBean;

/**
 * 笔记实体
 * 
 * 
 */
public class NoteBean extends BaseBean {

	/**
	 * 笔记内容
	 */
	private String content;

	/**
	 * 课程ID
	 */
	private long courseId;

	/**
	 * 创建时间
	 */
	private String createDate;

	/**
	 * 笔记ID
	 */
	private long id;

	/**
	 * 条目Id
	 */
	private long itemId;

	/**
	 * 条目标题
	 */
	private String itemTitle;

	/**
	 * 笔记类型
	 */
	private String originType;

	/**
	 * 播放时间
	 */
	private int playTime;

	/**
	 * 用户Id
	 */
	private long userId;

	public String getContent() {
		return content;
	}

	public long getCourseId() {
		return courseId;
	}

	/**
	 * The date stays a String exactly as set, with no parsing or format check.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getOriginType() {
		return originType;
	}

	/**
	 * No range check is made on playTime, so any int, negative included, is kept as given.
	 */
	public int getPlayTime() {
		return playTime;
	}

	public long getUserId() {
		return userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
