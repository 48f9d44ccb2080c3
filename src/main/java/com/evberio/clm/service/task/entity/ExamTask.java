/*
 * Holds one exam task's data on top of the status and task id inherited from Task. It adds the
 * paper id, the pass mark, the score, the phase and several dates, each with a plain getter and
 * setter. The only value worked out from other fields is isPass, which compares score with
 * passScore. No method parses, checks or keeps in step the status strings or date strings.
 */
package com.evberio.clm.service.task.entity;

public class ExamTask extends Task {
	private static final long serialVersionUID = 1L;
	/**
	 * 状态 exam_waiting,exam_complete，exam_grade
	 * ,exam_closed,exam_publish,exam_test,exam_doing
	 */
	private String answerStatus;// "answerStatus":"exam_grade",//考试任务附加状态
	private String checkAnswer;// "checkAnswer": "",//是否查看答案
	private String createDate;
	/**
	 * The open, start and end dates are unparsed strings in the form the sample comments show, so
	 * any comparison or arithmetic on them needs parsing by the caller.
	 */
	private String endDate;// "endDate":"2014-06-17 00:01",
	private String finishedDate;// "finishedDate": "2014-06-01",//完成日期
	/**
	 * Held as a number, unlike the date fields, but no method here reads it or checks its range.
	 */
	private long intervalTime;// "intervalTime": 10,//考试间隔时间
	/**
	 * markingStatus is text while phaseStatus below is an int, so the two are compared differently
	 * even though both hold small codes.
	 */
	private String markingStatus;// "markingStatus": "0" ,//阅卷状态
	private String name;// name":"qweqe",
	private String openDate;// openDate":"2014-06-16 00:02",
	private long paperId;// "paperId": 1897,//试卷ID
	private int passScore;//及格分数
	private int phaseStatus;//当前阶段状态：0：当前阶段未开始；1：当前阶段已开始；2：当前阶段已结束
	private int score;//考试成绩
	private String startDate;// "startDate":"2014-06-16 00:02",
	private String summary;// "summary":"qweqwe",

	public String getAnswerStatus() {
		return answerStatus;
	}

	public String getCheckAnswer() {
		return checkAnswer;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getFinishedDate() {
		return finishedDate;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public String getMarkingStatus() {
		return markingStatus;
	}

	public String getName() {
		return name;
	}

	public String getOpenDate() {
		return openDate;
	}

	public long getPaperId() {
		return paperId;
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

	public String getSummary() {
		return summary;
	}

	/**
	 * Passing includes equality: with passScore 60, a score of 60 returns true and 59 returns
	 * false. Both fields start at 0 until set, so an untouched instance counts as passed.
	 */
	public boolean isPass() {
		return score >= passScore;
	}

	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}

	public void setCheckAnswer(String checkAnswer) {
		this.checkAnswer = checkAnswer;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFinishedDate(String finishedDate) {
		this.finishedDate = finishedDate;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setMarkingStatus(String markingStatus) {
		this.markingStatus = markingStatus;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setPaperId(long paperId) {
		this.paperId = paperId;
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

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
