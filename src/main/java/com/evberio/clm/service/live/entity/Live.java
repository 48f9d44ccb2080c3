package com.evberio.clm.service.live.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live broadcast. The screens read the public fields; the converters in LiveBizImpl fill them
 * through setters named after the server's JSON keys.
 */
public class Live implements Serializable {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public long id;

    public String title;

    /**
     * 1 live, 2 not started, 3 disabled, 4 finished.
     */
    public int liveStatus;

    /**
     * Non-empty when the room asks for a password.
     */
    public String passwd;

    /**
     * Chat room of the live.
     */
    public String serialNo;

    public String rtmpGetUrl;

    public String h5LiveUrl;

    public String logoPathUrl;

    public String introduction;

    public String teacherName;

    public String teacherSummary;

    public String photoPath;

    public String wechatPath;

    public String weChatNumber;

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public String startDate;

    public String endDate;

    /**
     * Minutes left until the start.
     */
    public long countDown;

    public int onlineWatch;

    public int watchTimes;

    public int likeNum;

    /**
     * Lecturer honours, read by name through reflection.
     */
    public String titleOne;

    public String titleTwo;

    public String titleThree;

    public String titleFour;

    public String titleFive;

    public boolean toSchoolAll;

    public boolean isOpenPassword;

    public boolean isComment;

    public boolean evaluate;

    public double score;

    public int recordPlayCount;

    public int watchTime;

    public int evaluateSum;

    public double evaluateScore;

    public int evaluateFivesNum;

    public int evaluateFoursNum;

    public int evaluateThreesNum;

    public int evaluateTwosNum;

    public int evaluateOnesNum;

    private static String formatDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(time));
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherSummary(String teacherSummary) {
        this.teacherSummary = teacherSummary;
    }

    /**
     * teacherIcon: the lecturer's photo.
     */
    public void setTeacherIconUrl(String teacherIconUrl) {
        this.photoPath = teacherIconUrl;
    }

    /**
     * summary: the live's introduction.
     */
    public void setContent(String content) {
        this.introduction = content;
    }

    /**
     * livePlayid: the room the live's chat runs in.
     */
    public void setLiveId(String liveId) {
        this.serialNo = liveId;
    }

    /**
     * videoLiveUrl: the stream the player opens.
     */
    public void setLiveUrl(String liveUrl) {
        this.rtmpGetUrl = liveUrl;
    }

    /**
     * liveStartdate in milliseconds; also sets the minutes left until the start.
     */
    public void setLiveStartDate(long liveStartDate) {
        this.startDate = formatDate(liveStartDate);
        this.countDown = (liveStartDate - System.currentTimeMillis()) / 60000L;
    }

    public void setLiveEndDate(long liveEndDate) {
        this.endDate = formatDate(liveEndDate);
    }

    public void setStartDateStr(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDateStr(String endDate) {
        this.endDate = endDate;
    }

    /**
     * currentState: the live status.
     */
    public void setCurrentState(int currentState) {
        this.liveStatus = currentState;
    }

    /**
     * currentPeopleCount: viewers online now.
     */
    public void setCurrentPeopleCount(int currentPeopleCount) {
        this.onlineWatch = currentPeopleCount;
    }

    /**
     * maxPeopleCount: viewers in total.
     */
    public void setMaxPeopleCount(int maxPeopleCount) {
        this.watchTimes = maxPeopleCount;
    }

    /**
     * maxPeopleCount as the online query names it.
     */
    public void setWatchPeopleCount(int watchPeopleCount) {
        this.watchTimes = watchPeopleCount;
    }

    public void setToSchoolAll(boolean toSchoolAll) {
        this.toSchoolAll = toSchoolAll;
    }

    public void setIsOpenPassword(boolean isOpenPassword) {
        this.isOpenPassword = isOpenPassword;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setRecordPlayCount(int recordPlayCount) {
        this.recordPlayCount = recordPlayCount;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public void setEvaluateSum(int evaluateSum) {
        this.evaluateSum = evaluateSum;
    }

    public void setEvaluateScore(double evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public void setEvaluateFivesNum(int evaluateFivesNum) {
        this.evaluateFivesNum = evaluateFivesNum;
    }

    public void setEvaluateFoursNum(int evaluateFoursNum) {
        this.evaluateFoursNum = evaluateFoursNum;
    }

    public void setEvaluateThreesNum(int evaluateThreesNum) {
        this.evaluateThreesNum = evaluateThreesNum;
    }

    public void setEvaluateTwosNum(int evaluateTwosNum) {
        this.evaluateTwosNum = evaluateTwosNum;
    }

    public void setEvaluateOnesNum(int evaluateOnesNum) {
        this.evaluateOnesNum = evaluateOnesNum;
    }
}
