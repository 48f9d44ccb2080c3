/*
 * Holds one share entry as parsed from the list response, plus a course status computed after
 * parsing, with helpers that read and set the read flag.
 */
package com.evberio.clm.service.share.entity;

import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.resource.CourseStatus;

import java.util.List;

public class ShareBean extends BaseBean {
	public String createDate;
	public String courseName;
	public String shareUserName;
	public String logoPath;
	public String originType;
	public long id;

	public int receiverCount;// 接收者个数
	public List<String> receiversName;// 接收者名字列表

	public String isHidden;
	public String status;
	public long courseId;

	public String title;
	public int isRead;// 是否已读 1已读 0未读
	public String shareType;
	public String sharePhotoPath;

	public CourseStatus courseStatus;

	public void haveRead() {
		isRead = 1;
	}

	/**
	 * Only 0 counts as unread, so any other value, not just 1, reads as read.
	 */
	public boolean isUnRead() {
		return isRead == 0;
	}
}
