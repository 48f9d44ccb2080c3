/*
 * Records one playback of a course chapter: the user, the resource and chapter ids, the course
 * source and type, where playback stands (location, progress, session time, score, lesson status),
 * and whether the record has been synced to the server. It is Serializable, so the whole record
 * can be stored or passed as one object. createPlayRecord builds a record from the three
 * identifying values, and the setters fill in the rest.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

public class PlayRecordBean implements Serializable {
    private String source;// 数据来源
    /**
     * Defaults to false, so a new record counts as not yet synced until setSyncServer(true) is
     * called.
     */
    private boolean isSyncServer;
    private long userId;
    private long resourceId;
    private long chapterId;
    private String crsSource;// 课程来源
    private String crsType;// 课程类别
    private String playerUrl; // 课程所有文档或视频播放路径
    private int sessionTime;// 会话时长
    private int scoreRaw;// 课程视频播放期间的分数
    /**
     * Takes the same four strings as ChapterBean's LESSONSTATUS_ constants, but it is a free
     * string and nothing here checks it.
     */
    private String lessonStatus; // not attempted 未开始 completed 已完成 incomplete 进行中 passed 已通过
    private int lessonLocation;// 播放位置
    private int lessonProgress;// 播放进度
    private String contentType; // 资源课程类别
    private String attempId;
    /**
     * Plain long with no unit fixed by this class; callers must agree on it.
     */
    private long recordTime;//记录时间
    /**
     * Kept apart from lessonStatus, and nothing here keeps the two in step.
     */
    private boolean isCompleted;//是否播放完成
    /**
     * Sets only resourceId, chapterId and crsSource. Every other field keeps its Java default:
     * null strings, 0 numbers and false flags, so userId is 0 until setUserId is called.
     */
    public static PlayRecordBean createPlayRecord(long resourceId, long chapterId,String crsSource) {
        PlayRecordBean playRecordBean = new PlayRecordBean();
        playRecordBean.resourceId = resourceId;
        playRecordBean.chapterId = chapterId;
        playRecordBean.crsSource = crsSource;
        return playRecordBean;
    }

    public String getAttempId() {
        return attempId;
    }

    public void setAttempId(String attempId) {
        this.attempId = attempId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSyncServer() {
        return isSyncServer;
    }

    public void setSyncServer(boolean isSyncServer) {
        this.isSyncServer = isSyncServer;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getCrsSource() {
        return crsSource;
    }

    public void setCrsSource(String crsSource) {
        this.crsSource = crsSource;
    }

    public String getCrsType() {
        return crsType;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public int getScoreRaw() {
        return scoreRaw;
    }

    public void setScoreRaw(int scoreRaw) {
        this.scoreRaw = scoreRaw;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public int getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(int lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public int getLessonProgress() {
        return lessonProgress;
    }

    public void setLessonProgress(int lessonProgress) {
        this.lessonProgress = lessonProgress;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
