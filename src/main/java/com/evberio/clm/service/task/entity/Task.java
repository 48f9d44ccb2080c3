/*
 * Serves as the shared base of ExamTask and StudyTask. It adds a status string and a numeric task
 * id to BaseBean through plain getters and setters.
 */
package com.evberio.clm.service.task.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class Task extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	
	public String getStatus() {
		return status;
	}
	public long getTaskId() {
		return taskId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
    //学习状态
    private String status;
    private long taskId;


}
