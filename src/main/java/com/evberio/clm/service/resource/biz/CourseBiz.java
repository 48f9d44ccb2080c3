/*
 * Declares the course service used by the rest of the app: course lists and search, categories,
 * course and plan details, chapters, test questions, discussions, study history and local chapter
 * progress. Paged lists report through PageResponseCallback. Most other methods answer through a
 * ResponseCallback, so results arrive in the callback rather than as return values. Two methods
 * answer differently: updateLocalChapterStatus takes no callback, and getSyncCourseDetail returns
 * its course directly.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.networklib.ResponseCallback2;

import java.util.List;

public interface CourseBiz {

    void getCourseList(String categoryId, int pageNo, int pageSizeNum,long courseId, String tab, boolean recursive, PageResponseCallback<CourseBean> onCall);

    void getInsideCourseCategoryList(long courseCategoryId, ResponseCallback<List<CategoryBean>> onCall);

    void getInsideCourseList(int pageNo, int pageSize, long courseId, String crsSource, boolean recursive, PageResponseCallback<CourseBean> onCall);

    /**
     * The page size comes before the page number here, the reverse of getCourseList,
     * getInsideCourseList and getCourseByKey, so callers must watch the argument order.
     */
    void getLatestCourseList(int numOfPageSize, int numOfPage, PageResponseCallback<CourseBean> onCall);

    void getPublicCourseList(int pageNo, int pageSiZe,long courseId, String crsSource, boolean recursive,PageResponseCallback<CourseBean> onCall);

    void getPlanCategories(ResponseCallback<List<CourseCategoryBean>> onCall);

    void getPublicLearnPlanCategory(long courseCategoryId,ResponseCallback<List<CategoryBean>> onCall);

    void getCourseCategoryDetail(Long[] courseCategoryIds, ResponseCallback<List<CourseCategoryDetailBean>> onCall);

    void getSecondLevelCategory(long courseCategoryId,ResponseCallback<List<CategoryBean>>  onCall);

    void getCourseByKey(int pageNo, int pageSize, String key, PageResponseCallback<CourseBean> onCall);

    void getCourseDetail(long resourceId, String crsSource, ResponseCallback<CourseBean> onCall);

    /**
     * CourseTrackBizImpl calls this with a play record's resource id, chapter id, course source
     * and lesson status each time it creates or finishes a play record. It does so before saving
     * that record locally.
     */
    void updateLocalChapterStatus(long courseId, long chapterId, String crsSource, String learnstatus);

    void createHistory(long resourceId, String source, String crsSource, ResponseCallback<Void> onCall);

    void getChapterList(long resourceId, String type, boolean fromServer, ResponseCallback<List<ChapterBean>> onCall);

    /**
     * Uses the network library's ResponseCallback2 rather than the protocol ResponseCallback taken
     * by the other callback methods.
     */
    void getCourseTestQuestionList(String resourceId, ResponseCallback2<List<QuestionBean>> onCall);

    void getDiscussList(int pageNo, int pageSize, long resourceId, String crsSource,PageResponseCallback<DiscussOneBean> onCall);

    void pushDiscuss(long refId, String crsSource, int refType ,String body, ResponseCallback<Void> onCall);

    void addCourse(CourseBean courseBean, ResponseCallback<Void> callback);

    /**
     * Hands its result back directly instead of through a callback, unlike the other lookups here.
     */
    CourseBean getSyncCourseDetail(long id, String pSource);

    /**
     * Takes the same arguments and callback type as IPlanBiz.getPlanDetail.
     */
    void getCoursePlanDetail(long id, String origin, ResponseCallback<PlaneDetailBean> onCall);

    void getCourseWithStudyTogether(ResponseCallback<List<MicroVideoBean>> onCall);
}
