/*
 * Serves course, chapter, category, discussion and test-question data to callers as a single
 * shared instance, sending each request through the networking library's builders and answering
 * through the caller's callback. Several reads pair a network request with a local DAO: the
 * converter's onParseValueFinish hook writes the parsed result through the course, chapter or
 * course-detail DAO, and a BaseCache returns the stored copy from that DAO under the same keys.
 * Chapter lists from either source pass through extractChapterDownloadInfo, which merges in state
 * held by CourseDownloadManager. Requests built with CommonRequestBuilder or PageRequestBuilder
 * all carry the map returned by the inherited makerTokenMap.
 */
package com.evberio.clm.service.resource.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.ChapterDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDetailDaoImpl;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.BaseCache;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.CourseTestConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.networklib.NetworkException;
import com.evberio.networklib.RequestBuilder;
import com.evberio.networklib.ResponseCallback2;

import java.util.List;

/**
 * 课程相关业务操作实现类。
 */
public class CourseBizImpl extends BasicBizImpl implements CourseBiz {

    private static CourseBizImpl sInstance;

    static {
        // The instance is created when the class loads, so DaoManager.getInstance() must already
        // work the first time any member of this class is touched.
        sInstance = new CourseBizImpl();
    }

    /**
     * The three DAOs are resolved once in the constructor and shared by every converter and cache
     * callback created below.
     */
    ICourseDao mCourseDao;

    IChapterDao mChapterDao;

    ICourseDetailDao mCourseDetailDao;

    private CourseBizImpl() {
        super();
        DaoManager daoManager = DaoManager.getInstance();
        mCourseDao = daoManager.getDao(CourseDaoImpl.class);
        mChapterDao = daoManager.getDao(ChapterDaoImpl.class);
        mCourseDetailDao = daoManager.getDao(CourseDetailDaoImpl.class);
    }

    /**
     * Numbers chapters by group and copies download state onto each bean in place; a null or empty
     * list is left untouched.
     */
    final void extractChapterDownloadInfo(String originType, List<ChapterBean> chaptrs) {
        CourseDownloadManager downloadManager = CourseDownloadManager.getInstance();
        if (chaptrs != null && chaptrs.size() > 0) {
            // Starts at -1 so the first "C" entry becomes group 0; entries before any "C" keep -1.
            // For section types C, S, S, C, S the parent numbers are 0, 0, 0, 1, 1.
            int parentNum = -1;
            for (ChapterBean chapterBean : chaptrs) {
                if ("C".equals(chapterBean.getSectionType())) {
                    parentNum++;
                }
                chapterBean.setParentNum(parentNum);
                final CourseDownloadInfo downloadInfo = downloadManager.getDownloadInfoByChapter(
                        chapterBean.getCrsId(), chapterBean.getId(), originType);
                // With no download record the bean's download flag and id are left as they were,
                // not reset.
                if (downloadInfo != null) {
                    // 状态 6 表示下载完成
                    chapterBean.setIsDownloadFinish(downloadInfo.getStatus() == 6);
                    chapterBean.setDownloadId(downloadInfo.getId());
                }
            }
        }
    }

    /**
     * Wraps cached courses as a page so a cache read can stand in for a network page; returns null
     * when nothing is cached.
     */
    final PageResponse<CourseBean> getCourseListFromCache(final int pageNo, String originType,
            String searchType) {
        List<CourseBean> list = mCourseDao.getCourseList(searchType, originType);
        if (list != null && !list.isEmpty()) {
            PageResponse<CourseBean> pagerList = new PageResponse<CourseBean>();
            // The cache holds no paging data, so hasNext is always true and pageCount is the item
            // count: 12 cached courses on page 1 give pageNo 1, pageCount 12.
            pagerList.setHasNext(true);
            pagerList.setPageNo(pageNo);
            pagerList.setPageCount(list.size());
            pagerList.setResult(list);
            return pagerList;
        }
        return null;
    }

    public static CourseBiz getInstance() {
        return sInstance;
    }

    @Override
    public void addCourse(final CourseBean courseBean, ResponseCallback<Void> callback) {
        new CommonRequestBuilder<Void>()//
                .url(RequestUrlManager.getAddCourseUrl())//
                .addParams(makerTokenMap())//
                .addParam("courseId", courseBean.getId())//
                .addParam("originType", courseBean.getOriginType())//
                .callback(callback)//
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // 调用接口加入课程成功时去改变课程详情对象的参与标识位
                        courseBean.setParticipate(true);
                    }
                })//
                .build().enqueue();
    }

    @Override
    public void createHistory(long courseId, String origin, String courseType,
            ResponseCallback<Void> callback) {
        // Records a visit to a resource; terminalType is always sent as "M".
        new CommonRequestBuilder<Void>()//
                .url(RequestUrlManager.getCreateHistoryUrl())//
                .addParams(makerTokenMap())//
                .addParam("resourceId", courseId)//
                .addParam("originType", origin)//
                .addParam("resourceType", courseType)//
                .addParam("terminalType", "M")//
                .converter(new BaseCallConverter<Void>() {})//
                .callback(callback)//
                .build()//
                .enqueue();
    }

    @Override
    public void getChapterList(final long id, final String originType, boolean shouldCache,
            ResponseCallback<List<ChapterBean>> callback) {
        new CommonRequestBuilder<List<ChapterBean>>()//
                .url(RequestUrlManager.getChapterListUrl())//
                .shouldCache(shouldCache)//
                .addParams(makerTokenMap())//
                .addParam("id", id)//
                .addParam("originType", originType)//
                .callback(callback)//
                .converter(new BaseCallConverter<List<ChapterBean>>() {

                    @Override
                    protected void onParseValueFinish(String jsonString, List<ChapterBean> value) {
                        super.onParseValueFinish(jsonString, value);
                        extractChapterDownloadInfo(originType, value);
                        mChapterDao.saveChapterList(value, id, originType);
                    }
                })//
                .cacheResponse(new BaseCache<List<ChapterBean>>() {

                    @Override
                    public List<ChapterBean> getValue() {
                        List<ChapterBean> list = mChapterDao.getChapterList(id, originType);
                        extractChapterDownloadInfo(originType, list);
                        return list;
                    }
                })//
                .build().enqueue();
    }

    @Override
    public void getCourseByKey(int pageNo, int pageSize, String key,
            PageResponseCallback<CourseBean> callback) {
        new PageRequestBuilder<CourseBean>(pageNo, pageSize)//
                .url(RequestUrlManager.getCourseListByKeyUrl())//
                .addParams(makerTokenMap())//
                .addParam("keyword", key)//
                .callback(callback)//
                .converter(new PageConverter<CourseBean>() {})//
                .build().enqueue();
    }

    /**
     * Joins the ids with commas and no trailing separator: {3, 7, 9} becomes "3,7,9", an empty
     * array sends "", and a null array throws NullPointerException at planIds.length.
     */
    @Override
    public void getCourseCategoryDetail(Long[] planIds,
            ResponseCallback<List<CourseCategoryDetailBean>> callback) {
        StringBuilder planIdsString = new StringBuilder();
        int size = planIds.length;
        for (int i = 0; i < size; i++) {
            planIdsString.append(planIds[i]);
            if (i != size - 1) {
                planIdsString.append(",");
            }
        }
        new CommonRequestBuilder<List<CourseCategoryDetailBean>>()//
                .url(RequestUrlManager.getCouseCategoryDetailUrl())//
                .addParams(makerTokenMap())//
                .addParam("planIds", planIdsString.toString())//
                .callback(callback)//
                .converter(new BaseCallConverter<List<CourseCategoryDetailBean>>() {})//
                .build().enqueue();
    }

    @Override
    public void getCourseDetail(final long id, final String originType,
            ResponseCallback<CourseBean> callback) {
        new CommonRequestBuilder<CourseBean>()//
                .url(RequestUrlManager.getCourseDetailUrl())//
                .shouldCache(true)//
                .addParams(makerTokenMap())//
                .addParam("id", id)//
                .converter(new BaseCallConverter<CourseBean>() {})//
                .addParam("originType", originType)//
                .callback(callback)//
                .converter(new BaseCallConverter<CourseBean>() {

                    @Override
                    protected void onParseValueFinish(String jsonString, CourseBean value) {
                        super.onParseValueFinish(jsonString, value);
                        if (value != null) {
                            value.setOriginType(originType);
                        }
                        // The raw response text is stored, not the bean, and the save runs even
                        // when parsing produced null.
                        mCourseDetailDao.saveCourseDetail(id, originType, jsonString);
                    }
                })//
                .cacheResponse(new BaseCache<CourseBean>() {

                    @Override
                    public CourseBean getValue() {
                        return mCourseDetailDao.getCourseDetail(id, originType);
                    }
                })//
                .build().enqueue();
    }

    /**
     * Shared by getInsideCourseList ("C") and getPublicCourseList ("Q"); any other origin,
     * including null, uses the public URL and the "Q" cache key.
     */
    @Override
    public void getCourseList(String origin, final int pageNo, int pageSize, final long categoryId,
            final String searchType, boolean shouldCache,
            PageResponseCallback<CourseBean> callback) {
        String url = RequestUrlManager.getPublicCourseListUrl();
        final String cacheOrigin = "C".equals(origin) ? "C" : "Q";
        if ("Q".equals(origin)) {
            url = RequestUrlManager.getPublicCourseListUrl();
        } else if ("C".equals(origin)) {
            url = RequestUrlManager.getInsideCourseListUrl();
        }
        RequestBuilder request = new PageRequestBuilder<CourseBean>(
                pageNo, pageSize)//
                .url(url)//
                .shouldCache(shouldCache)//
                .addParams(makerTokenMap())//
                .callback(callback);
        // A negative categoryId leaves the category filter out of the request entirely.
        if (categoryId >= 0) {
            request.addParam("categoryId", categoryId);
        }
        request.addParam("searchType", searchType);
        request.converter(new PageConverter<CourseBean>() {

            @Override
            protected void onParseValueFinish(String jsonString, PageResponse<CourseBean> value) {
                super.onParseValueFinish(jsonString, value);
                // Only the first unfiltered page (pageNo 1, categoryId -1) is cached, so the cache
                // holds one page per origin and searchType; later pages and category views are
                // never stored.
                if (value != null && pageNo == 1 && categoryId == -1) {
                    mCourseDao.saveCourseList(value.getResult(), cacheOrigin, searchType);
                }
            }
        }).cacheResponse(new BaseCache<PageResponse<CourseBean>>() {

            // A cache read ignores categoryId, so any category view falls back to the unfiltered
            // first page.
            @Override
            public PageResponse<CourseBean> getValue() {
                // The fallback read uses the origin the write above stores under.
                return getCourseListFromCache(pageNo, cacheOrigin, searchType);
            }
        }).build().enqueue();
    }

    @Override
    public void getCoursePlanDetail(long planId, String targetType,
            ResponseCallback<PlaneDetailBean> callback) {
        new CommonRequestBuilder<PlaneDetailBean>()//
                .url(RequestUrlManager.getCoursePlanDetailUrl())//
                .addParams(makerTokenMap())//
                .addParam("id", planId)//
                .addParam("originType", targetType)//
                .callback(callback)//
                .converter(new BaseCallConverter<PlaneDetailBean>() {})//
                .build().enqueue();
    }

    @Override
    public void getCourseTestQuestionList(final String testUrl,
            final ResponseCallback2<List<QuestionBean>> callback) {
        // Only a scheme equal to "http" or "https" is fetched over the network. Any other value,
        // including the null scheme of a plain path, is read as a local file.
        Uri uri = Uri.parse(testUrl);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // Remote tests are fetched with a plain RequestBuilder, without the token parameters
            // the other requests add.
            new RequestBuilder<List<QuestionBean>>()//
                    .get()//
                    .url(testUrl)//
                    .callback(callback)//
                    .converter(new CourseTestConverter())//
                    .build()//
                    .enqueue();
        } else {
            // 非 http/https 地址按本地文件读取
            ThreadUtils.executeWorkThread(new WorkRunnable<List<QuestionBean>>() {

                @Override
                public List<QuestionBean> call() throws NetworkException {
                    // The file is read as UTF-8 and parsed by the same converter as the network
                    // branch, passing null as its first argument.
                    String jsonString = FileUtil.readFile(testUrl, "UTF-8");
                    return new CourseTestConverter().responseConverter(null, jsonString);
                }

                @Override
                public void onResult(List<QuestionBean> questionBeans) {
                    // onRequestFinish is sent before onSuccess, matching the order a caller sees
                    // at the end of a request; a null callback simply drops the result.
                    if (callback != null) {
                        callback.onRequestFinish();
                        callback.onSuccess(questionBeans);
                    }
                };
            });
        }
    }

    @Override
    public void getCourseWithStudyTogether(ResponseCallback<List<MicroVideoBean>> callback) {
        new CommonRequestBuilder<List<MicroVideoBean>>()//
                .url(RequestUrlManager.getStudyTogetherUrl())//
                .addParams(makerTokenMap())//
                .callback(callback)//
                .converter(new BaseCallConverter<List<MicroVideoBean>>() {})//
                .build()//
                .enqueue();
    }

    @Override
    public void getDiscussList(int pageNo, int pageSize, long courseId, String originType,
            PageResponseCallback<DiscussOneBean> callback) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one is sent as origin "Q".
        String originT = originType;
        if (TextUtils.isEmpty(originType)) {
            originT = "Q";
        }
        new PageRequestBuilder<DiscussOneBean>(pageNo, pageSize)//
                .url(RequestUrlManager.getCourseDiscussUrl())//
                .addParams(makerTokenMap())//
                .addParam("courseInfoId", courseId)//
                .addParam("originType", originT)//
                .converter(new PageConverter<DiscussOneBean>() {})//
                .callback(callback)//
                .build()//
                .enqueue();
    }

    @Override
    public void getInsideCourseCategoryList(long pid,
            ResponseCallback<List<CategoryBean>> callback) {
        RequestBuilder request = new CommonRequestBuilder<List<CategoryBean>>()//
                .url(RequestUrlManager.getInsideCourseCategoryListUrl())//
                .callback(callback)//
                .converter(new BaseCallConverter<List<CategoryBean>>() {})//
                .addParams(makerTokenMap());//
        // Only a positive pid is sent; zero or a negative pid omits the parameter.
        if (pid > 0) {
            request.addParam("pid", pid);
        }
        request.build().enqueue();
    }

    @Override
    public void getInsideCourseList(int pageNo, int pageSize, long categoryId, String searchType,
            boolean shouldCache, PageResponseCallback<CourseBean> callback) {
        // "C" selects the inside-course URL and the "C" cache key in getCourseList.
        getCourseList("C", pageNo, pageSize, categoryId, searchType, shouldCache, callback);
    }

    @Override
    public void getLatestCourseList(int pageNo, int pageSize,
            PageResponseCallback<CourseBean> callback) {
        // Latest courses use no local cache and no category or search filter.
        new PageRequestBuilder<CourseBean>(pageNo, pageSize)//
                .url(RequestUrlManager.getLatestCourseListUrl())//
                .addParams(makerTokenMap())//
                .callback(callback)//
                .converter(new PageConverter<CourseBean>() {})//
                .build().enqueue();
    }

    @Override
    public void getPlanCategories(ResponseCallback<List<CourseCategoryBean>> callback) {
        new CommonRequestBuilder<List<CourseCategoryBean>>()//
                .url(RequestUrlManager.getPlanCategoryListUrl())//
                .addParams(makerTokenMap())//
                .callback(callback)//
                .converter(new BaseCallConverter<List<CourseCategoryBean>>() {})//
                .build().enqueue();
    }

    @Override
    public void getPublicCourseList(int pageNo, int pageSize, long categoryId, String searchType,
            boolean shouldCache, PageResponseCallback<CourseBean> callback) {
        // "Q" selects the public-course URL and the "Q" cache key in getCourseList.
        getCourseList("Q", pageNo, pageSize, categoryId, searchType, shouldCache, callback);
    }

    @Override
    public void getPublicLearnPlanCategory(long pid, ResponseCallback<List<CategoryBean>> callback) {
        RequestBuilder request = new CommonRequestBuilder<List<CategoryBean>>()//
                .url(RequestUrlManager.getPublicLearnPlanCategoryUrl())//
                .addParams(makerTokenMap())//
                .callback(callback)//
                .converter(new BaseCallConverter<List<CategoryBean>>() {});
        // As with the inside categories, pid is added only when it is positive.
        if (pid > 0) {
            request.addParam("pid", pid);
        }
        request.build().enqueue();
    }

    @Override
    public void getSecondLevelCategory(long pid, ResponseCallback<List<CategoryBean>> callback) {
        new CommonRequestBuilder<List<CategoryBean>>()//
                .url(RequestUrlManager.getCategorySecondLevelUrl())//
                .addParams(makerTokenMap())//
                .addParam("pid", pid)//
                .callback(callback)//
                .converter(new BaseCallConverter<List<CategoryBean>>() {})//
                .build()//
                .enqueue();
    }

    @Override
    public CourseBean getSyncCourseDetail(final long id, final String originType) {
        // Runs on the caller's thread against the local detail store only, returning whatever
        // getCourseDetail last stored, or the DAO's result when nothing is stored.
        return mCourseDetailDao.getCourseDetail(id, originType);
    }

    @Override
    public void pushDiscuss(long courseInfoId, String originType, int grade, String remark,
            ResponseCallback<Void> callback) {
        // Same defaulting as getDiscussList, so a comment posted with an empty origin is listed
        // under "Q".
        String originT = originType;
        if (TextUtils.isEmpty(originType)) {
            originT = "Q";
        }
        new CommonRequestBuilder<Void>()//
                .url(RequestUrlManager.getPushDiscussUrl())//
                .addParams(makerTokenMap())//
                .addParam("courseInfoId", courseInfoId)//
                .addParam("grade", grade)//
                .addParam("remark", remark)//
                .addParam("originType", originT)//
                .converter(new BaseCallConverter<Void>() {})//
                .callback(callback)//
                .build().enqueue();
    }

    @Override
    public void updateLocalChapterStatus(long courseId, long chapterId, String originType,
            String learnStatus) {
        // Changes only the locally stored chapter; the server is not told, and the new status
        // shows the next time the chapter list is read from cache.
        mChapterDao.updateLearnStatus(courseId, chapterId, originType, learnStatus);
    }
}
