/*
 * Holds one answer choice as plain id and string fields behind accessors. Only isCorrect()
 * interprets a value, turning the stored flag string into a boolean.
 */
package com.evberio.clm.service.paper.entity;

import com.evberio.clm.service.bean.base.BaseBean;

/**
 * 选项bean
 */
public class AnswerBean extends BaseBean {
	private static final long serialVersionUID = 1527192380200066704L;
	private long id;
	private String isCorrect;
	private String itemContent;
	private String itemSeq;
	private String letterNumber;

	public long getId() {
		return this.id;
	}

	public String getIsCorrect() {
		return this.isCorrect;
	}

	public String getItemContent() {
		return this.itemContent;
	}

	public String getItemSeq() {
		return this.itemSeq;
	}

	public String getLetterNumber() {
		return this.letterNumber;
	}

	/**
	 * True only when the flag is exactly "1". Null, "0", "true" or any other text gives false,
	 * because setIsCorrect stores the raw string unchanged.
	 */
	public boolean isCorrect() {
		return "1".equals(this.isCorrect);
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsCorrect(String isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	public void setLetterNumber(String letterNumber) {
		this.letterNumber = letterNumber;
	}
}
