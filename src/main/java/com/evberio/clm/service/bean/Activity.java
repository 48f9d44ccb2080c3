/*
 * Mutable record holding a name and mobile, start and end times, a title, a message, a
 * registration flag and three sign-in counters, exposed through getters and setters with no other
 * logic.
 */
package com.evberio.clm.service.bean;

public class Activity {
	private String id;
	private String fullName;
	private String mobile;
	/**
	 * Times are held as Strings, and no parsing or format is enforced here.
	 */
	private String startTime;
	private String endTime;
	/**
	 * The three counters are stored independently and default to 0; nothing here keeps totalCnt
	 * equal to signInCnt plus unSignInCnt.
	 */
	private int signInCnt;
	private int unSignInCnt;
	private int totalCnt;
	/**
	 * registerFlag is a free String, and its allowed values are not checked here.
	 */
	private String registerFlag;
	private String message;
	private String title;
	
	
	public String getEndTime() {
		return endTime;
	}
	public String getFullName() {
		return fullName;
	}
	public String getId() {
		return id;
	}
	public String getMessage() {
		return message;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRegisterFlag() {
		return registerFlag;
	}
	public int getSignInCnt() {
		return signInCnt;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalCnt() {
		return totalCnt;
	}
	public int getUnSignInCnt() {
		return unSignInCnt;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setRegisterFlag(String registerFlag) {
		this.registerFlag = registerFlag;
	}
	public void setSignInCnt(int signInCnt) {
		this.signInCnt = signInCnt;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	public void setUnSignInCnt(int unSignInCnt) {
		this.unSignInCnt = unSignInCnt;
	}

}
