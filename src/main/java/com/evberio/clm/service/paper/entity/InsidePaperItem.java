/*
 * Plain holder of a paper's id, name, category, duration, score and subjective flag. Unlike the
 * other entity classes here, it does not extend BaseBean and uses int ids.
 */
package com.evberio.clm.service.paper.entity;

/**
 * 试卷bean
 */
public class InsidePaperItem {
	private int categoryId;
	private int examDuration;
	private int id;
	/**
	 * Raw string with no boolean helper in this class. PaperDetails treats "1" as true for its
	 * field of the same name.
	 */
	private String isContainSubjective;
	private String paperName;
	private int score;

	public int getCategoryId() {
		return this.categoryId;
	}

	public int getExamDuration() {
		return this.examDuration;
	}

	public int getId() {
		return this.id;
	}

	public String getIsContainSubjective() {
		return this.isContainSubjective;
	}

	public String getPaperName() {
		return this.paperName;
	}

	public int getScore() {
		return this.score;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setExamDuration(int examDuration) {
		this.examDuration = examDuration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsContainSubjective(String isContainSubjective) {
		this.isContainSubjective = isContainSubjective;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
