/*
 * Abstract base for screens that play one chapter of a course. Once the course details arrive, it
 * creates a CourseLearningHelper and requests the chapter list. When chapters come back, it finds
 * the chapter whose id came from the intent, derives that chapter's play url and calls onInitPlay,
 * the hook subclasses override to start playing. setCurrentChapter lets a subclass switch chapters
 * while keeping the id and url in step.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * 课程播放界面基类
 */
public abstract class CoursePlayActivity extends BaseCourseActivity {

    private static final String TAG = CoursePlayActivity.class.getSimpleName();

    private long mChapterId;

    private List<ChapterBean> mChapters;

    private ChapterBean mCurrentPlayChapter;

    private String mPlayUrl;

    /**
     * Null until onRequestCourseDetails runs; it exists by the time onInitPlay is called.
     */
    public CourseLearningHelper mCoursePlanHelper;

    /**
     * Called only when a chapter matching mChapterId was found and mPlayUrl has been set for it.
     */
    protected void onInitPlay() {

    }

    private ResponseCallback<List<ChapterBean>> mChapterListResponse = new DefaultResponseCallback<List<ChapterBean>>() {

        @Override
        public void onFailure(int code, String errMsg) {
            super.onFailure(code, errMsg);
            ToastUtil.showCustomToast(CoursePlayActivity.this, errMsg);
        }

        @Override
        public void onSuccess(Response<List<ChapterBean>> response) {
            List<ChapterBean> chapters = response.getValues();
            // With a null or empty list, onRequestChaptersFinish is skipped, so onInitPlay never
            // runs.
            if (chapters == null || chapters.isEmpty()) {
                return;
            }

            onRequestChaptersFinish(chapters);
        }

    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);

        // Defaults to -1 when the extra is absent; if no chapter has the id, onInitPlay is not
        // called.
        mChapterId = intent.getLongExtra("chapterId", -1);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
    }

    @Override
    protected void onRequestCourseDetails(CourseBean courseBean) {
        super.onRequestCourseDetails(courseBean);

        // The helper is built before the chapter request, so it already exists when onInitPlay
        // runs.
        mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), getCourseType(), getSource());

        requestChapterList();
    }

    protected void requestChapterList() {
        mCourseBiz.getChapterList(getCourseId(), getOriginType(), true, mChapterListResponse);
    }

    protected void onRequestChaptersFinish(List<ChapterBean> chapters) {
        mChapters = chapters;

        mCurrentPlayChapter = findChapterById(mChapterId);
        if (mCurrentPlayChapter != null) {
            mPlayUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, getOriginType());
            onInitPlay();
        }
    }

    /**
     * Linear scan returning the first chapter with the id, or null when the list is empty or has
     * no match.
     */
    private ChapterBean findChapterById(long id) {
        if (mChapters == null || mChapters.size() <= 0) {
            return null;
        }

        for (ChapterBean chapter : mChapters) {
            if (chapter.getId() == id) {
                return chapter;
            }
        }
        return null;
    }

    public void setCurrentChapter(ChapterBean chapter) {
        mCurrentPlayChapter = chapter;
        // A null chapter clears the current chapter but leaves the previous id and play url in
        // place.
        if (mCurrentPlayChapter != null) {
            mChapterId = mCurrentPlayChapter.getId();
            mPlayUrl = CourseHelper.getPlayUrl(mCurrentPlayChapter, getOriginType());
        }
    }

    public ChapterBean getCurrentChapter() {
        return mCurrentPlayChapter;
    }

    public final long getChapterId() {
        return mChapterId;
    }

    public final String getPlayUrl() {
        return mPlayUrl;
    }
}
