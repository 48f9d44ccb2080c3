package com.evberio.clm.service.home.entity;

/**
 * Home banner. gotoType "RC" opens the course crsId; "MI" and "CB" open imgContent as a link.
 */
public class HomeBannerItem {
	// 跳转类型
	private String gotoType;
	// 课程 ID
	private String crsId;
	// 课程来源
	private String originType;
	// 链接
	private String imgContent;
	// 图片地址
	private String imgUrl;

	public String getGotoType() {
		return gotoType;
	}

	public String getCrsId() {
		return crsId;
	}

	public String getOriginType() {
		return originType;
	}

	public String getImgContent() {
		return imgContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
