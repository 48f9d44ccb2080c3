/*
 * Groups a list of QuestionsBean under one heading, with its display order, scores, counts and
 * record status, all as plain fields with accessors and no logic. Nothing here derives
 * questionNumber from the size of the questions list, or score from the question scores, so
 * whoever fills a Heading must keep these values consistent.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

/**
 * 试题对应的标题bean
 */
public class Heading extends BaseBean {
	private static final long serialVersionUID = 8052968245655907257L;
	private String assemblyType;
	private int defaultScore;
	private int displaySeq;
	private String headingName;
	private long id;
	private int questionNumber;
	/**
	 * The getter returns this same list reference, so changes made through it alter the heading.
	 * It stays null until setQuestions is called.
	 */
	private List<QuestionsBean> questions;
	private String recordStatus;
	private int score;
	/**
	 * Kept as a string; nothing here parses or checks its format.
	 */
	private String updateDate;

	public String getAssemblyType() {
		return this.assemblyType;
	}

	public int getDefaultScore() {
		return this.defaultScore;
	}

	public int getDisplaySeq() {
		return this.displaySeq;
	}

	public String getHeadingName() {
		return this.headingName;
	}

	public long getId() {
		return this.id;
	}

	public int getQuestionNumber() {
		return this.questionNumber;
	}

	public List<QuestionsBean> getQuestions() {
		return this.questions;
	}

	public String getRecordStatus() {
		return this.recordStatus;
	}

	public int getScore() {
		return this.score;
	}

	public String getUpdateDate() {
		return this.updateDate;
	}

	public void setAssemblyType(String assemblyType) {
		this.assemblyType = assemblyType;
	}

	public void setDefaultScore(int defaultScore) {
		this.defaultScore = defaultScore;
	}

	public void setDisplaySeq(int displaySeq) {
		this.displaySeq = displaySeq;
	}

	public void setHeadingName(String headingName) {
		this.headingName = headingName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public void setQuestions(List<QuestionsBean> questions) {
		this.questions = questions;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
