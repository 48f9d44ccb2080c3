/*
 * Holds a study task's summary fields on top of the status and task id inherited from Task. It has
 * plain getters and setters only, and nothing is derived from other fields.
 */
package com.evberio.clm.service.task.entity;

public class StudyTask extends Task {
	
	private static final long serialVersionUID = 1L;
	
	private String assignName;//任务来源
    private String description;//描述
    private String endDate;//结束
    /**
     * Treated as a percentage, but the setter has no range check, so it accepts any int, including
     * negative values or values over 100.
     */
    private int progressRate;//进度百分比
    /**
     * Kept as a string supplied from outside; it is not computed here from startDate and endDate.
     */
    private String remainDays;//剩余天数
    private String startDate;//开始
    private String taskName;//任务名称


	public String getAssignName() {
		return assignName;
	}

	public String getDescription() {
		return description;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getProgressRate() {
		return progressRate;
	}
	public String getRemainDays() {
		return remainDays;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

}
