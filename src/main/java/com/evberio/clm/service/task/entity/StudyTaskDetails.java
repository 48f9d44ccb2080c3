/*
 * Pairs one StudyTask with the list of resource items under it. Both fields have getters but no
 * setters, so they get their values by some way other than this class's methods. Each item is a
 * non-static inner class, which ties every item to an enclosing StudyTaskDetails instance.
 */
package com.evberio.clm.service.task.entity;

import java.io.Serializable;
import java.util.List;

public class StudyTaskDetails implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read through getStudyTask, not through a getter named after the field.
	 */
	private  StudyTask taskDetail;
	/**
	 * Stays null until something fills it, so callers looping over getTaskItems should check for
	 * null first.
	 */
	private List<TaskDetailsItems> taskItems;
	
	public StudyTask getStudyTask() {
		return taskDetail;
	}
	public List<TaskDetailsItems> getTaskItems() {
		return taskItems;
	}


	/***********
	 * 内部实体
	 */
	
	public class TaskDetailsItems implements Serializable {
		
		/**
		 * Because this is a non-static inner class, creating an item needs an enclosing
		 * StudyTaskDetails instance. Serializing an item also writes that enclosing instance.
		 */
		private String imgPath;
		private String isPlay;
		private String learnStatus;
		/**
		 * originType Q：通用课程,C:自建课程
		 */
		private String originType;
		/**
		 * Same unchecked int percentage as StudyTask.progressRate.
		 */
		private int progressRate;
		/**
		 * Text here, while LearnBean.Course holds its resourceId as a long, so matching the two
		 * needs a conversion.
		 */
		private String resourceId;
		private String resourceName;
		private String resourceType;
		private String status;
		public String getImgPath() {
			return imgPath;
		}
		public String getIsPlay() {
			return isPlay;
		}
		public String getLearnStatus() {
			return learnStatus;
		}
		public String getOriginType() {
			return originType;
		}
		public int getProgressRate() {
			return progressRate;
		}
		public String getResourceId() {
			return resourceId;
		}
		public String getResourceName() {
			return resourceName;
		}
		public String getResourceType() {
			return resourceType;
		}
		public String getStatus() {
			return status;
		}
		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
		public void setIsPlay(String isPlay) {
			this.isPlay = isPlay;
		}
		public void setLearnStatus(String learnStatus) {
			this.learnStatus = learnStatus;
		}
		public void setOriginType(String originType) {
			this.originType = originType;
		}
		public void setProgressRate(int progressRate) {
			this.progressRate = progressRate;
		}
		public void setResourceId(String resourceId) {
			this.resourceId = resourceId;
		}
		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public void setResourceType(String resourceType) {
			this.resourceType = resourceType;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		
	}

}
