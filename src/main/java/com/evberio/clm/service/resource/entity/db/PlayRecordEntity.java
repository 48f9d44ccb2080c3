/*
 * Maps one row of the "record" table through ORMLite annotations, holding a play record for a
 * resource, chapter and user, along with lesson location, status, score, session time, progress
 * and a sync flag. Each annotated field becomes one column named as in its annotation. The plain
 * getters and setters are the only way to reach the fields. Implementing Serializable lets an
 * instance be passed whole wherever Java serialization is used.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite reads this annotation to bind the class to the "record" table, so changing the name here
 * points every DAO built on this class at a different table.
 */
@DatabaseTable(tableName = "record")
public class PlayRecordEntity implements Serializable {

	/**
	 * generatedId makes the database assign the value on insert, so a new instance's id stays 0
	 * until ORMLite creates the row and writes the generated key back into this field.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private int id;
	/**
	 * Column names match the field names exactly, attempId included; changing a columnName leaves
	 * existing rows stored under the old column.
	 */
	@DatabaseField(columnName = "crsSource")
	private String crsSource;
	@DatabaseField(columnName = "crsType")
	private String crsType;
	@DatabaseField(columnName = "attempId")
	private String attempId;
	@DatabaseField(columnName = "resourceId")
	private long resourceId;
	@DatabaseField(columnName = "chapterId")
	private long chapterId;
	@DatabaseField(columnName = "userId")
	private long userId;
	@DatabaseField(columnName = "lessonLocation")
	private int lessonLocation;
	@DatabaseField(columnName = "lessonStatus")
	private String lessonStatus;
	@DatabaseField(columnName = "scoreRaw")
	private int scoreRaw;
	@DatabaseField(columnName = "sessionTime")
	private int sessionTime;
	@DatabaseField(columnName = "lessonProgress")
	private int lessonProgress;
	/**
	 * This is kept as an int column rather than a boolean, so any number stored here is read back
	 * unchanged; this class gives the values no meaning.
	 */
	@DatabaseField(columnName = "isSyncServer")
	private int isSyncServer;
	@DatabaseField(columnName = "source")
	private String source;
	@DatabaseField(columnName = "playerUrl")
	private String playerUrl;
	@DatabaseField(columnName = "recordTime")
	private long recordTime;

	public String getAttempId() {
		return attempId;
	}

	public long getChapterId() {
		return chapterId;
	}

	public String getCrsSource() {
		return crsSource;
	}

	public String getCrsType() {
		return crsType;
	}

	public int getId() {
		return id;
	}

	public int getIsSyncServer() {
		return isSyncServer;
	}

	public int getLessonLocation() {
		return lessonLocation;
	}

	public int getLessonProgress() {
		return lessonProgress;
	}

	public String getLessonStatus() {
		return lessonStatus;
	}

	public String getPlayerUrl() {
		return playerUrl;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public long getResourceId() {
		return resourceId;
	}

	public int getScoreRaw() {
		return scoreRaw;
	}

	public int getSessionTime() {
		return sessionTime;
	}

	public String getSource() {
		return source;
	}

	public long getUserId() {
		return userId;
	}

	public void setAttempId(String attempId) {
		this.attempId = attempId;
	}

	public void setChapterId(long chapterId) {
		this.chapterId = chapterId;
	}

	public void setCrsSource(String crsSource) {
		this.crsSource = crsSource;
	}

	public void setCrsType(String crsType) {
		this.crsType = crsType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsSyncServer(int isSyncServer) {
		this.isSyncServer = isSyncServer;
	}

	public void setLessonLocation(int lessonLocation) {
		this.lessonLocation = lessonLocation;
	}

	public void setLessonProgress(int lessonProgress) {
		this.lessonProgress = lessonProgress;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public void setPlayerUrl(String playerUrl) {
		this.playerUrl = playerUrl;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setResourceId(long resourceId) {
		this.resourceId = resourceId;
	}

	public void setScoreRaw(int scoreRaw) {
		this.scoreRaw = scoreRaw;
	}

	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
