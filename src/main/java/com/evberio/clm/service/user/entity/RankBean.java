/*
 * One entry of a score ranking: nickname, rank position, score and a boolean flag, each set and
 * read through plain accessors.
 */
package com.evberio.clm.service.user.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class RankBean extends BaseBean {

	private String name;	// 用户昵称
	private int order;		// 排名
	private int score;		// 积分分数
	private boolean isSelf;
	
	public String getName() {
		return name;
	}
	
	public int getOrder() {
		return order;
	}
	
	public int getScore() {
		return score;
	}
	
	public boolean isSelf() {
		return isSelf;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Named setSelf rather than setIsSelf so it pairs with the boolean getter isSelf under bean
	 * naming.
	 */
	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
	
	
	
}
