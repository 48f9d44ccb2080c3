/*
 * Holds the full detail view of one exam task as a flat set of fields with plain getters and
 * setters. It does not extend Task, so it carries its own taskId and status next to the exam
 * fields. Scores and ids are held as int or long even though the sample comments show them quoted,
 * while examDuration stays a string. isPassScore is the check that compares score with passScore.
 */
package com.evberio.clm.service.task.entity;

public class ExamTaskDetails {
	private String answerStatus;// "answerStatus":"exam_completed",
	private String assignName;// 任务来源
	/**
	 * openDate, startDate and endDate hold dates without a time in the samples, while
	 * examStartDate and examEndDate also carry hours and minutes. All are plain strings that no
	 * method here compares.
	 */
	private String endDate;// "endDate": "2014-06-07",
	/**
	 * Held as text, unlike the numeric score fields, so any arithmetic with it needs parsing
	 * first. The unit is not fixed by this class.
	 */
	private String examDuration;// "examDuration": "120",
	private String examEndDate;// "examEndDate": "2014-06-12 00:00",
	private String examStartDate;// "examStartDate": "2014-06-11 00:00",
	private String examStatus;// "examStatus": "exam_doing", //复用 state
	private String markingStatus;// "markingStatus": "1",
	private String openDate;// "openDate": "2014-04-05",
	private long paperId;// "paperId": "1893",
	private String paperName;// "paperName": "介绍版本",
	/**
	 * paperStatus is stored apart from answerStatus, examStatus and status. No setter here keeps
	 * these four strings consistent with one another.
	 */
	private String paperStatus;
	private int passScore;// "passScore": "70",
	private int phaseStatus;// "phaseStatus": "2",
	private int score;// "score": "125",
	private String startDate;// "startDate": "2014-04-05",
	private String status;// "status": "skip",
	private String summary;// "summary": "试卷描述",
	private long taskId;// "taskId": "340",
	private String taskName;// "taskName": "考试设置",
	/**
	 * totalScore is not read by isPassScore. Passing therefore depends only on score and
	 * passScore, and not on how score relates to this total.
	 */
	private int totalScore;// "totalScore": "100"
	private long traceId;

	public String getAnswerStatus() {
		return answerStatus;
	}

	public String getAssignName() {
		return assignName;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getExamDuration() {
		return examDuration;
	}

	public String getExamEndDate() {
		return examEndDate;
	}

	public String getExamStartDate() {
		return examStartDate;
	}

	public String getExamStatus() {
		return examStatus;
	}

	public String getMarkingStatus() {
		return markingStatus;
	}

	public String getOpenDate() {
		return openDate;
	}

	public long getPaperId() {
		return paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public String getPaperStatus() {
		return paperStatus;
	}

	public int getPassScore() {
		return passScore;
	}

	public int getPhaseStatus() {
		return phaseStatus;
	}

	public int getScore() {
		return score;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public long getTraceId() {
		return traceId;
	}

	/**
	 * Uses the same rule as ExamTask.isPass. A score of 70 against a passScore of 70 passes, and
	 * 69 fails. With both fields unset at 0 the result is true.
	 */
	public boolean isPassScore() {
		return score >= passScore;
	}

	// 任务是否可以开始
	public boolean isTaskStartStatus() {
		return false;
	}

	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}

	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setExamDuration(String examDuration) {
		this.examDuration = examDuration;
	}

	public void setExamEndDate(String examEndDate) {
		this.examEndDate = examEndDate;
	}

	public void setExamStartDate(String examStartDate) {
		this.examStartDate = examStartDate;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public void setMarkingStatus(String markingStatus) {
		this.markingStatus = markingStatus;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setPaperStatus(String paperStatus) {
		this.paperStatus = paperStatus;
	}

	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}

	public void setPhaseStatus(int phaseStatus) {
		this.phaseStatus = phaseStatus;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public void setTraceId(long traceId) {
		this.traceId = traceId;
	}

}
