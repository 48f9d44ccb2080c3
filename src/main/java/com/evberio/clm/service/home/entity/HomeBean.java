package com.evberio.clm.service.home.entity;

import java.util.List;

/**
 * Values of clm.system.home: the banners and the summary entries of the home page.
 */
public class HomeBean {
	// 轮播图
	private List<HomeBannerItem> banner;
	// 首页功能项
	private List<HomeSubBean> list;

	public List<HomeBannerItem> getBanner() {
		return banner;
	}

	public List<HomeSubBean> getList() {
		return list;
	}
}
