/*
 * Carries a whole paper: summary fields, its headings, a flat list of all questions and a separate
 * list of subjective ones. getAllQuestionCount and getSubjectiveCount take their counts from those
 * lists. questionNumber is a separately set field, and nothing here keeps it in step with them.
 * Flag fields are stored as strings and read as booleans that are true only for "1".
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

/**
 * 试卷详情bean
 */
public class PaperDetails extends BaseBean {
	private static final long serialVersionUID = -4497497669691926470L;
	/**
	 * May be null; getAllQuestionCount then reports 0 instead of throwing.
	 */
	private List<QuestionsBean> allQuestions;
	private long categoryId;
	private String categoryName;
	private int examDuration;
	private String examStatus;
	private List<Heading> headings;
	private long id;
	private String isContainSubjective;
	private String isFinishedMarking;
	/**
	 * Only setParticipate writes this field, and there is no string getter, so it holds "1", "0",
	 * or null before the first set.
	 */
	private String isParticipate;
	private String paperName;
	private String paperType;
	private int questionNumber;
	private String releaseDate;
	private int score;
	private String status;
	private List<QuestionsBean> subjectiveQuestions;
	private long traceId;

	/**
	 * Returns the size of allQuestions, or 0 when the list is null. For example, a 25-question
	 * list gives 25 whatever questionNumber says.
	 */
	public int getAllQuestionCount() {
		return this.allQuestions == null ? 0 : this.allQuestions.size();
	}

	public List<QuestionsBean> getAllQuestions() {
		return this.allQuestions;
	}

	public long getCategoryId() {
		return this.categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public int getExamDuration() {
		return this.examDuration;
	}

	public String getExamStatus() {
		return this.examStatus;
	}

	public List<Heading> getHeadings() {
		return this.headings;
	}

	public long getId() {
		return this.id;
	}

	public String getIsContainSubjective() {
		return this.isContainSubjective;
	}

	public String getIsFinishedMarking() {
		return this.isFinishedMarking;
	}

	public String getPaperName() {
		return this.paperName;
	}

	public String getPaperType() {
		return this.paperType;
	}

	public int getQuestionNumber() {
		return this.questionNumber;
	}

	public String getReleaseDate() {
		return this.releaseDate;
	}

	public int getScore() {
		return this.score;
	}

	public String getStatus() {
		return this.status;
	}

	/**
	 * Applies the same null-to-zero rule as getAllQuestionCount, but to subjectiveQuestions. No
	 * getter returns that list itself.
	 */
	public int getSubjectiveCount() {
		return this.subjectiveQuestions != null ? this.subjectiveQuestions
				.size() : 0;
	}

	public long getTraceId() {
		return this.traceId;
	}

	/**
	 * Strings such as "0", "Y" or null all read as false here.
	 */
	public boolean isContainSubjective() {
		return "1".equals(this.isContainSubjective);
	}

	public boolean isFinishedMarking() {
		return "1".equals(this.isFinishedMarking);
	}

	public boolean isParticipate() {
		return "1".equals(this.isParticipate);
	}

	public void setAllQuestions(List<QuestionsBean> allQuestions) {
		this.allQuestions = allQuestions;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setExamDuration(int examDuration) {
		this.examDuration = examDuration;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public void setHeadings(List<Heading> headings) {
		this.headings = headings;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsContainSubjective(String isContainSubjective) {
		this.isContainSubjective = isContainSubjective;
	}

	public void setIsFinishedMarking(String isFinishedMarking) {
		this.isFinishedMarking = isFinishedMarking;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	/**
	 * Takes a boolean but stores "1" or "0", so that isParticipate can compare strings. This is
	 * the only flag with a boolean setter; the other flags keep whatever string they are given.
	 */
	public void setParticipate(boolean isParticipate) {
		if (isParticipate) {
			this.isParticipate = "1";
		} else {
			this.isParticipate = "0";
		}
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubjectiveQuestions(List<QuestionsBean> subjectiveQuestions) {
		this.subjectiveQuestions = subjectiveQuestions;
	}

	public void setTraceId(long traceId) {
		this.traceId = traceId;
	}
}
