/*
 * Holds one paper category's id and name, readable only through getters.
 */
package com.evberio.clm.service.paper.entity;

/**
 * 试卷分类
 */
public class InsidePaperCategory {
	private String id;
	private String name;

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
