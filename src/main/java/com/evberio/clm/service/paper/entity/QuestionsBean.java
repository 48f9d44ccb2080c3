/*
 * Describes one question: its type code, full score, answer choices, an attached UserAnswers and
 * the grading results. Type checks compare questionType against single-letter codes.
 * setQuestionCorrect turns an awarded score into scoreMark and isCorrect, and getMarkScore reads
 * the mark from the attached answer.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

/**
 * 试题bean
 */
public class QuestionsBean extends BaseBean {
	public static final String QUESTION_TYPE_FILLING = "G";
	public static final String QUESTION_TYPE_JUDG = "F";
	public static final String QUESTION_TYPE_MULTIPLE = "M";
	public static final String QUESTION_TYPE_SHORT = "A";
	public static final String QUESTION_TYPE_SINGLE = "S";
	/**
	 * Levels that setQuestionCorrect stores in scoreMark: none, partial and full.
	 */
	public static final int SCORE_MARK_FULL = 2;
	public static final int SCORE_MARK_MIDDLE = 1;
	public static final int SCORE_MARK_ZERO = 0;
	private static final long serialVersionUID = -1148419697981740766L;
	private List<AnswerBean> answers;
	private String content;
	private long id;
	private boolean isCompleted;
	private boolean isCorrect;
	private int mSerialNumber;
	private String questionType;
	private int score;
	private int scoreMark;
	private UserAnswers userAnswers;

	public static boolean checkSubjectiveQuestionType(QuestionsBean bean) {
		// The G and A types count as subjective. A null bean gives false before any type check
		// runs.
		return (bean != null) && (bean.isFilling() | bean.isShort());
	}

	public List<AnswerBean> getAnswers() {
		return this.answers;
	}

	public String getContent() {
		return this.content;
	}

	public long getId() {
		return this.id;
	}

	public final int getMarkScore() {
		// Returns 0 when no UserAnswers is attached, so an unanswered question and a zero mark
		// look the same here.
		return this.userAnswers != null ? this.userAnswers.getMarkScore() : 0;
	}

	public String getQuestionType() {
		return this.questionType;
	}

	public int getScore() {
		return this.score;
	}

	public int getScoreMark() {
		return this.scoreMark;
	}

	public int getSerialNumber() {
		return this.mSerialNumber;
	}

	public UserAnswers getUserAnswer() {
		return this.userAnswers;
	}

	public boolean isCompleted() {
		return this.isCompleted;
	}

	public boolean isCorrect() {
		return this.isCorrect;
	}

	/**
	 * Each type check compares a literal matching a QUESTION_TYPE constant, so a null or unknown
	 * type makes every check false.
	 */
	public boolean isFilling() {
		if ("G".equals(this.questionType)) {
			return true;
		}
		return false;
	}

	public boolean isJudg() {
		if ("F".equals(this.questionType)) {
			return true;
		}
		return false;
	}

	public boolean isMulitple() {
		if ("M".equals(this.questionType)) {
			return true;
		}
		return false;
	}

	/**
	 * True for the S, M and F codes; G and A fall outside.
	 */
	public boolean isSelectQuestion() {
		if ((isSingle()) || (isMulitple()) || (isJudg())) {
			return true;
		}
		return false;
	}

	public boolean isShort() {
		if ("A".equals(this.questionType)) {
			return true;
		}
		return false;
	}

	public boolean isSingle() {
		if ("S".equals(this.questionType)) {
			return true;
		}
		return false;
	}

	public void setAnswers(List<AnswerBean> answers) {
		this.answers = answers;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * With score 5: answerScore 0 gives mark 0 and not correct, 5 gives mark 2 and correct, and 3
	 * gives mark 1. Any other nonzero value, even one above score or negative, also gives 1. If
	 * score is 0, answerScore 0 yields mark 0 yet isCorrect true, because correctness compares
	 * only with score.
	 */
	public void setQuestionCorrect(int answerScore) {
		int i = 0;
		if (answerScore == 0) {
			this.scoreMark = 0;
		} else if (answerScore == this.score) {
			this.scoreMark = 2;
		} else {
			this.scoreMark = 1;
		}

		if (this.score == answerScore) {
			i = 1;
		}

		this.isCorrect = (i != 0);
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSerialNumber(int serialNumber) {
		this.mSerialNumber = serialNumber;
	}

	public void setUserAnswer(UserAnswers userAnswers) {
		this.userAnswers = userAnswers;
	}
}
