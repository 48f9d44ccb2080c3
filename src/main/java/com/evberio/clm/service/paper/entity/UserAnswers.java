/*
 * Records the answers to one question, keyed by question id, together with a mark flag and awarded
 * scores. createUserAnswer builds an instance with an empty answer list. isAnswerNotNull decides
 * whether anything was actually answered, with a stricter rule for the G and A types.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户答案保存类
 */
public class UserAnswers extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<Object> inputAnswers;
	private String isMark;
	private int markScore;
	private long questionId;
	private String questionType;
	private int score;

	/**
	 * 创建用户答案对象
	 */
	public static UserAnswers createUserAnswer(long questionId,
			String questionType) {
		UserAnswers userAnswer = new UserAnswers();
		userAnswer.questionId = questionId;
		userAnswer.questionType = questionType;
		userAnswer.inputAnswers = new ArrayList<Object>();
		return userAnswer;
	}

	/**
	 * Only questionId counts, so two answers to the same question with different inputs are equal.
	 * List lookups such as indexOf or contains therefore find a question's answer by id alone.
	 */
	@Override
	public boolean equals(Object object) {
		if (((object instanceof UserAnswers))
				&& (((UserAnswers) object).getQuestionId() == this.questionId)) {
			return true;
		}
		return false;
	}

	public List<Object> getInputAnswers() {
		return this.inputAnswers;
	}

	public String getIsMark() {
		return this.isMark;
	}

	/**
	 * 判分后的得分
	 */
	public int getMarkScore() {
		return this.markScore;
	}

	public long getQuestionId() {
		return this.questionId;
	}

	public String getQuestionType() {
		return this.questionType;
	}

	public int getScore() {
		return this.score;
	}

	/**
	 * For other types, any non-empty list counts as answered. For G and A, at least one entry must
	 * differ from "": ["", ""] gives false and ["", "x"] gives true. Null entries count as
	 * answered, since only "" is skipped.
	 */
	public boolean isAnswerNotNull() {
		boolean result = false;
		if ((this.inputAnswers != null) && (!this.inputAnswers.isEmpty())) {
			result = true;
		}

		if (isFillingOrShort()) {// 判断填空、简答题答案
			if (result) {
				Iterator<Object> iterator = this.inputAnswers.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						break;
					}
					if ("".equals(iterator.next()))
						continue;
					return true;
				}
			}
			// Reached when the list is null or empty, or when every entry was "", so a G or A
			// answer is treated as unanswered.
			result =  false;
		}
		return result;
	}

	public boolean isFillingOrShort() {
		if (("G".equals(this.questionType))
				|| ("A".equals(this.questionType))) {
			return true;
		}
		return false;
	}

	public boolean isMark() {
		// True only for "1"; null or any other text gives false.
		if ("1".equals(this.isMark)) {
			return true;
		}
		return false;
	}

	public void setInputAnswers(List<Object> inputAnswers) {
		this.inputAnswers = inputAnswers;
	}

	public void setIsMark(String isMark) {
		this.isMark = isMark;
	}

	public void setMarkScore(int markScore) {
		this.markScore = markScore;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
