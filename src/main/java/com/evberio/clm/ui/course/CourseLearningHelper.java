/*
 * Tracks a learner's play records for one course. createPlayRecord fetches the record for a
 * chapter, fills it, sends it and starts a session timer. updateCourseProgress and
 * finishCourseTest later update that same stored record, and both return without doing anything if
 * createPlayRecord has not run. finishToolType works on a separate record of its own.
 * recordBrowseHistory logs a browse entry and creates a course history entry.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.statistics.BrowseRecordHelp;

public final class CourseLearningHelper {

    private static final String TAG = CourseLearningHelper.class.getSimpleName();

    /**
     * A score of 80 or more marks the chapter completed; 79 leaves the chapter's current status
     * unchanged.
     */
    private static final int PASS_MARK = 80;

    private long mCourseId;
    private String mOriginType;
    private String mCourseType;

    private String mSource;

    private PlayRecordBean mPlayerRecord;

    CourseTrackBiz mCourseTrackBiz = CourseTrackBizImpl.getInstance();
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

    public CourseLearningHelper(long courseId, String originType, String courseType, String source) {
        mCourseId = courseId;
        mOriginType = originType;
        mCourseType = courseType;
        mSource = source;
    }

    private void createHistory() {
        mCourseBiz.createHistory(mCourseId, mOriginType, mSource, null);
    }

    // **************************************************************************
    /// Play Count Time helper
    // **************************************************************************
    private PlayCountTimeThread mPlayCountTimeThread;

    private void startPlayCountTime() {
        // Only one timer runs at a time. A second createPlayRecord before an update keeps the
        // running timer, so session time counts from the first start.
        if (null == mPlayCountTimeThread) {
            mPlayCountTimeThread = new PlayCountTimeThread();
            mPlayCountTimeThread.startCountTime();
        }
    }

    /**
     * Returns 0 when no timer is running, and always clears the field so that the next
     * createPlayRecord starts a fresh count.
     */
    private int stopPlayCountTime() {
        int sessionTime = 0;
        if (mPlayCountTimeThread != null) {
            sessionTime = mPlayCountTimeThread.stopCountTime();
        }
        mPlayCountTimeThread = null;
        return sessionTime;
    }

    // **************************************************************************
    // Play Record
    // **************************************************************************

    public final void createPlayRecord(ChapterBean chapterBean, ResponseCallback<String> callback) {
        if (null == chapterBean) {
            return;
        }
        // This replaces any earlier stored record. getPlayRecord must return a non-null record,
        // since it is written to at once.
        mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapterBean.getId(), mOriginType);
        String lessonStatus = chapterBean.getLessonStatus();
        mPlayerRecord.setCrsType(mCourseType);
        mPlayerRecord.setSource(mSource);
        mPlayerRecord.setContentType(chapterBean.getContentType());
        // Any status other than "completed", including null, becomes "incomplete", and the result
        // is written to both the record and the chapter.
        if (!"completed".equals(lessonStatus)) {
            lessonStatus = "incomplete";
        }
        mPlayerRecord.setLessonStatus(lessonStatus);
        chapterBean.setLessonStatus(lessonStatus);
        mCourseTrackBiz.createPlayRecord(mPlayerRecord, callback);
        startPlayCountTime();
    }

    public final void finishCourseTest(ChapterBean chapterBean, int score, int errorCount, ResponseCallback<Void> callback) {
        if (null == mPlayerRecord) {
            return;
        }
        // The status starts from the chapter's own status, so a low score never downgrades a
        // chapter that is already completed; a passing score forces "completed".
        mPlayerRecord.setLessonStatus(chapterBean.getLessonStatus());
        if (score >= PASS_MARK) {
            mPlayerRecord.setLessonStatus("completed");
            chapterBean.setLessonStatus("completed");
        }
        mPlayerRecord.setScoreRaw(score);
        mPlayerRecord.setSessionTime(errorCount);
        mCourseTrackBiz.updateCoursePlay(mPlayerRecord, callback);
        chapterBean.setLessonStatus(mPlayerRecord.getLessonStatus());
    }

    public final void finishToolType(final ChapterBean chapterBean, final ResponseCallback<Void> callback) {
        // This record is kept apart from mPlayerRecord. It is marked completed and updated only
        // inside the create call's onSuccess, so the update always follows a successful create,
        // and the caller's callback hears only the update's result.
        final PlayRecordBean playRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapterBean.getId(), mOriginType);
        playRecord.setContentType(chapterBean.getContentType());
        mCourseTrackBiz.createPlayRecord(playRecord, new DefaultResponseCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                playRecord.setLessonStatus("completed");
                mCourseTrackBiz.updateCoursePlay(playRecord, callback);
            }

        });
    }

    public final PlayRecordBean getPlayRecord() {
        return mPlayerRecord;
    }


    public final void recordBrowseHistory() {
        BrowseRecordHelp.getInstance().recordResourceBrowse(String.valueOf(mCourseId),
                "C", mOriginType);
        createHistory();
    }

    public final void updateCourseProgress(ChapterBean chapterBean, int progress,
                                           int location, boolean playerCompleted, ResponseCallback<Void> callback) {
        if (null == mPlayerRecord) {
            return;
        }
        // Stopping the timer clears it. A second update without a new createPlayRecord therefore
        // sends a session time of 0.
        int sessionTime = stopPlayCountTime();
        mPlayerRecord.setLessonStatus(chapterBean.getLessonStatus());
        mPlayerRecord.setSessionTime(sessionTime);
        mPlayerRecord.setLessonProgress(progress);
        mPlayerRecord.setLessonLocation(location);
        // playerCompleted overrides the chapter's status on both the record and the chapter.
        if (playerCompleted) {
            mPlayerRecord.setLessonStatus("completed");
            chapterBean.setLessonStatus("completed");
        }
        mCourseTrackBiz.updateCoursePlay(mPlayerRecord, callback);
    }
}
