/*
 * Keeps a single, shared list of chapter download records and one download task per record, and
 * serves course-level views and pause, resume and remove actions over them. Records are loaded
 * once, on first query, from CourseDownloadDao. Each loaded record gets a task that is registered
 * but not queued. New chapters get a record, a task and a place in the download queue. Every task
 * reports through one DownloadObserveManager, so listeners registered here hear events from all
 * tasks. Per-course summaries are rebuilt from the in-memory list on each call.
 */
package com.evberio.clm.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.MD5Utils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.dao.impl.CourseDownloadDao;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.download.DataBaseOperation;
import com.evberio.download.DownloadRequest;
import com.evberio.download.DownloadTaskManager;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.observe.DownloadObserveManager;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.download.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 文件描述：课程下载管理类
 * <p>
 */
public class CourseDownloadManager {
    /**
     * Resolved once when the class loads; every chapter file is stored beneath it.
     */
    private static final String DOWNLOAD_DIRECTORY = AppDirManager.getCourseDownloadDir().getAbsolutePath();

    /**
     * Created eagerly, so the constructor runs at class initialisation and needs AppGlobalContext
     * to already hold a context.
     */
    private static CourseDownloadManager sInstance = new CourseDownloadManager();

    private Context mContext;

    /**
     * In-memory mirror of the DAO records, filled by getDownloadCourseList and then kept in step
     * by downloadSingleChapter and removeDownload.
     */
    private List<CourseDownloadInfo> mDownloadCourseList = new ArrayList<CourseDownloadInfo>();

    private CourseDownloadDao mCourseDownloadDao;

    private DownloadObserveManager mDownloadObserveManager;

    /**
     * Maps a record id to its task; lookups for pause, resume and remove all go through this map.
     */
    private Map<Long, AbsDownloadTask> mDownloadTaskMap;
    private DownloadTaskManager mDownloadQueueManager;

    private CourseBiz mCourseBiz;

    private volatile boolean mIsInit =false;

    private CourseDownloadManager() {
        mCourseDownloadDao = new CourseDownloadDao();
        mDownloadObserveManager = new DownloadObserveManager();
        mDownloadTaskMap = new ConcurrentHashMap<Long, AbsDownloadTask>();

        mCourseBiz = CourseBizImpl.getInstance();

        mContext = AppGlobalContext.getInstance().get();
        mDownloadQueueManager = DownloadTaskManager.getInstance(mContext);
    }

    /**
     * Loads the records only once. The flag is set before loading, so any later call returns at
     * once. Every public query calls this first, so the list is filled before it is read or
     * searched.
     */
    private void getDownloadCourseList() {
        if(!mIsInit){
            mIsInit = true;
            List<CourseDownloadInfo> downloadList = mCourseDownloadDao.getAllDownloadInfo();
            mDownloadCourseList.addAll(downloadList);

            // Entries with status 1 or 3 are set back to 2 with the size found on disk;
            // other entries whose file is missing restart from zero.
            for(CourseDownloadInfo downloadInfo : mDownloadCourseList){
                int downloadStatus = downloadInfo.getStatus();
                if(downloadStatus == 1 ||downloadStatus == 3){
                    downloadInfo.setStatus(2);
                    downloadInfo.setDownloadSize(FileUtil.getFileSize(downloadInfo.getDownloadFileName(),0L));
                    downloadInfo.setProgress(Utils.getProgress(downloadInfo.getDownloadSize(), downloadInfo.getTotalSize()));
                } else{
                    if(!FileUtil.isFileExist(downloadInfo.getDownloadFileName())){
                        downloadInfo.setStatus(2);
                        downloadInfo.setDownloadSize(0L);
                        downloadInfo.setProgress(0);
                    }
                }
                // Passing false registers the task without queuing it; a later resume hands it to
                // the queue manager.
                addDownloadTask(downloadInfo, false);
            }
        }
    }

    public static CourseDownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Builds the DB operation, request and task for one record, then stores the task under the
     * record id, replacing any task already stored for that id.
     */
    private AbsDownloadTask addDownloadTask(CourseDownloadInfo downloadInfo, boolean addTaskToDownloadQueue) {
        DataBaseOperation dataBaseOperation = new CourseDownloadDataBaseOperation(mCourseDownloadDao, downloadInfo);
        DownloadRequest request = builderDownloadRequest(downloadInfo, mDownloadObserveManager, dataBaseOperation);
        CourseDownloadTask mDownloadTask = new CourseDownloadTask(mContext, request, downloadInfo);
        mDownloadTaskMap.put(downloadInfo.getId(), mDownloadTask);
        if(addTaskToDownloadQueue){
            mDownloadQueueManager.addDownloadTask(mDownloadTask);
        }
        return mDownloadTask;
    }

    /**
     * The request starts from the record's current status and sizes, so a reloaded record
     * continues from the size restored at load time. The shared observe manager is the listener
     * for every request.
     */
    private static DownloadRequest builderDownloadRequest(CourseDownloadInfo downloadInfo, DownloadListener downloadListener, DataBaseOperation dataBaseOperation) {
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .downloadUrl(downloadInfo.getDownloadUrl())
                .configSaveFilePath(downloadInfo.getDownloadFileName())
                .setStatus(downloadInfo.getStatus())
                .setCurrentSize(downloadInfo.getDownloadSize())
                .setTotalSize(downloadInfo.getTotalSize())
                .downloadListener(downloadListener)
                .contentType(downloadInfo.getContentType())
                .configDataBaseOperation(dataBaseOperation)
                .build();
        return downloadRequest;
    }

    private AbsDownloadTask findDownloadTaskByDownloadInfo(CourseDownloadInfo downloadInfo) {
        return mDownloadTaskMap.get(downloadInfo.getId());
    }

    /**
     * The file path is DOWNLOAD_DIRECTORY/crsId/hash of the item URL. For example, a chapter of
     * course 42 is saved as DOWNLOAD_DIRECTORY/42/<hash>, so the same URL within one course always
     * maps to the same file. The download URL also serves as the play URL.
     */
    private CourseDownloadInfo createCourseDownloadInfo(String courseName, String courseImgUrl, String originType,
                                                        ChapterBean chapterBean) {
        CourseDownloadInfo downloadInfo = new CourseDownloadInfo();
        String downloadUrl = chapterBean.getItemUrl();
        downloadInfo.setCourseImgUrl(courseImgUrl);
        downloadInfo.setCourseName(courseName);
        downloadInfo.setDownloadUrl(downloadUrl);
        downloadInfo.setPlayUrl(downloadUrl);
        downloadInfo.setContentType(chapterBean.getContentType());
        downloadInfo.setCourseId(chapterBean.getCrsId());
        downloadInfo.setChapterId(chapterBean.getId());
        downloadInfo.setChapterName(chapterBean.getItemTitle());
        downloadInfo.setOriginType(originType);
        downloadInfo.setParentNum(chapterBean.getParentNum());
        downloadInfo.setChapterNum(chapterBean.getItemNum());
        downloadInfo.setDownloadFileName(DOWNLOAD_DIRECTORY + File.separator
                + chapterBean.getCrsId() + File.separator + MD5Utils.hashKeyForDisk(chapterBean.getItemUrl()));
        return downloadInfo;
    }

    /**
     * A null record is ignored; otherwise the task stored for its id goes to the queue manager.
     */
    private void pauseDownload(CourseDownloadInfo downloadInfo) {
        if(downloadInfo != null){
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(downloadInfo);
            mDownloadQueueManager.pauseDownload(downloadTask);
        }
    }

    /**
     * Drops the record from the list and the task map first. With a task, removal is left to the
     * queue manager; without one, the file and DB row are deleted here.
     */
    private void removeDownload(CourseDownloadInfo courseDownloadInfo){
        if(courseDownloadInfo != null){
            mDownloadCourseList.remove(courseDownloadInfo);
            AbsDownloadTask task = mDownloadTaskMap.remove(courseDownloadInfo.getId());
            if(task != null){
                mDownloadQueueManager.removeDownload(task);
            } else{
                FileUtil.deleteFile(courseDownloadInfo.getDownloadFileName());
                mCourseDownloadDao.deleteDownloadInfo(courseDownloadInfo.getId());
            }
        }
    }

    /**
     * A null or empty list does nothing; each chapter goes through the same path as a single
     * download.
     */
    public void downloadAllChapter(String originType,List<ChapterBean> chapterList){
        if(chapterList != null && !chapterList.isEmpty()){
            for(ChapterBean chapterBean :chapterList){
                downloadSingleChapter(originType,chapterBean);
            }
        }
    }

    /**
     * Chapters without an item URL are skipped, as are chapters whose course detail lookup returns
     * null. An existing record with the same course, chapter and origin type is reused instead of
     * creating a second one.
     */
    public void downloadSingleChapter(String originType,ChapterBean chapterBean){
        if(chapterBean == null || TextUtils.isEmpty(chapterBean.getItemUrl())){
            return;
        }
        CourseBean courseBean = mCourseBiz.getSyncCourseDetail(chapterBean.getCrsId(),originType);
        if(courseBean != null){
            // This lookup also triggers the one-time load. A record added below therefore cannot
            // be added a second time by a later load.
            CourseDownloadInfo courseDownloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(),originType);
            if(courseDownloadInfo == null){
                courseDownloadInfo = createCourseDownloadInfo(courseBean.getName(),courseBean.getImgPath(),originType, chapterBean);
                // The DAO call runs before getId is read further down.
                mCourseDownloadDao.createDownloadInfo(courseDownloadInfo);
                mDownloadCourseList.add(courseDownloadInfo);
            }
            // The download id is set on the chapter for new and existing records;
            // pauseChapterDownload and resumeChapterDownload look records up by this id.
            chapterBean.setDownloadId(courseDownloadInfo.getId());

            // A new task is built and queued. An existing task is resumed instead.
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            if(downloadTask == null){
                addDownloadTask(courseDownloadInfo, true);
            } else{
                mDownloadQueueManager.resumeDownloadTask(downloadTask);
            }
        }
    }

    /**
     * Groups records by course id. LinkedHashMap keeps courses in the order their first record
     * appears, and that first record supplies the name and image. For example, course 7 with one
     * status-6 record of total size 100 and one status-2 record gives downloadCount 2,
     * downloadFinishCount 1, pauseCount 1 and downloadTotalSize 100.
     */
    public List<CourseDownloadModer> getAllDownloadCourses() {
        getDownloadCourseList();

        Map<Long, CourseDownloadModer> courseMap = new LinkedHashMap<Long, CourseDownloadModer>();

        for (CourseDownloadInfo downloadInfo : mDownloadCourseList) {
            Long courseId = downloadInfo.getCourseId();
            CourseDownloadModer downloadModer = courseMap.get(courseId);
            if (downloadModer == null) {
                downloadModer = new CourseDownloadModer();
                downloadModer.courseName = downloadInfo.getCourseName();
                downloadModer.courseId = courseId;
                downloadModer.courseImgUrl = downloadInfo.getCourseImgUrl();

                courseMap.put(courseId, downloadModer);
            }
            copyDownloadInfo(downloadModer, downloadInfo);
        }

        return new ArrayList<CourseDownloadModer>(courseMap.values());
    }

    /**
     * Statuses 2, 4 and 5 count as paused. Status 6 counts as finished and adds the record's total
     * size. Status 1 marks the course as downloading. Every record counts toward downloadCount.
     */
    private void copyDownloadInfo(CourseDownloadModer downloadModer, CourseDownloadInfo downloadInfo){
        int status = downloadInfo.getStatus();
        if (status == 2 || status == 4 || status == 5) {
            downloadModer.pauseCount++;
        }
        if (status == 6) {
            downloadModer.downloadFinishCount++;
            downloadModer.downloadTotalSize += downloadInfo.getTotalSize();
        }
        if (status == 1) {
            downloadModer.isDownloading = true;
        }
        downloadModer.downloadCount++;
    }

    /**
     * With no matching record, the result keeps courseId 0, a null name and zero counts;
     * isDownloadFinish is then true, because 0 equals 0.
     */
    public CourseDownloadModer getCourseDownloadModerByCourseId(long courseId){
        getDownloadCourseList();

        CourseDownloadModer downloadModer =new CourseDownloadModer();

        for (CourseDownloadInfo downloadInfo : mDownloadCourseList) {
            if(courseId == downloadInfo.getCourseId()){

                downloadModer.courseId = downloadInfo.getCourseId();
                downloadModer.courseName = downloadInfo.getCourseName();
                downloadModer.courseImgUrl = downloadInfo.getCourseImgUrl();
                // Records whose status is not AbsDownloadTask.STATUS_FINISH add their downloaded
                // size here. copyDownloadInfo separately adds the total size of status-6 records.
                if (downloadInfo.getStatus() != AbsDownloadTask.STATUS_FINISH) {
                    downloadModer.downloadTotalSize += downloadInfo.getDownloadSize();
                }

                copyDownloadInfo(downloadModer, downloadInfo);
            }
        }
        return downloadModer;
    }

    public List<CourseDownloadInfo> getChapterDownloadListByCourseId(long courseId){
        getDownloadCourseList();

        List<CourseDownloadInfo> downloadInfoList = new ArrayList<CourseDownloadInfo>();

        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo downloadInfo : mDownloadCourseList) {
                if(downloadInfo.getCourseId() == courseId){
                    downloadInfoList.add(downloadInfo);
                }
            }
        }

        // Sorts by chapter id in ascending order. Comparing with > and < avoids the overflow that
        // subtracting two longs and casting to int could cause.
        Collections.sort(downloadInfoList,new Comparator<CourseDownloadInfo>(){
            @Override
            public int compare(CourseDownloadInfo downloadInfo1, CourseDownloadInfo downloadInfo2) {
                return downloadInfo1.getChapterId() > downloadInfo2.getChapterId() ? 1
                        : (downloadInfo1.getChapterId() < downloadInfo2.getChapterId() ? -1 : 0);
            }
        });
        return downloadInfoList;
    }

    /**
     * Returns the first record matching course, chapter and origin type, or null when none
     * matches.
     */
    public CourseDownloadInfo getDownloadInfoByChapter(long courseId,long chapterId,String originType) {
        getDownloadCourseList();

        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo downloadInfo : mDownloadCourseList) {
                if(downloadInfo.getCourseId() == courseId && downloadInfo.getChapterId() ==chapterId && downloadInfo.getOriginType().equals(originType)){
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * True only when a record exists and its status is 6.
     */
    public boolean isChapterDownloadFinish(ChapterBean chapterBean,String originType) {
        CourseDownloadInfo downloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), originType);

        if (downloadInfo != null && downloadInfo.getStatus() == 6) {
            return true;
        }
        return false;
    }

    /**
     * Records are found by the download id that downloadSingleChapter stores on each chapter. Ids
     * with no record are skipped by the private pauseDownload.
     */
    public void pauseChapterDownload(ChapterBean... chapterBeans) {
        if (chapterBeans == null || chapterBeans.length == 0) {
            return;
        }
        for (ChapterBean chapterBean : chapterBeans) {
            pauseDownload(findCourseDownloadInfoById(chapterBean.getDownloadId()));
        }
    }

    /**
     * Each id is unboxed to call findCourseDownloadInfoById(long).
     */
    public void pauseDownload(Long... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        for (Long id : ids) {
            pauseDownload(findCourseDownloadInfoById(id));
        }
    }

    public void pauseDownload(List<CourseDownloadInfo> downloadInfoList) {
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (CourseDownloadInfo downloadInfo : downloadInfoList) {
                pauseDownload(downloadInfo);
            }
        }
    }

    /**
     * Linear scan of the list; returns null when no record has the id.
     */
    public CourseDownloadInfo findCourseDownloadInfoById(long id) {
        getDownloadCourseList();

        CourseDownloadInfo courseDownloadInfo = null;
        for (CourseDownloadInfo downloadInfo : mDownloadCourseList) {
            if (id == downloadInfo.getId()) {
                courseDownloadInfo = downloadInfo;
                break;
            }
        }
        return courseDownloadInfo;
    }

    /**
     * Because every request shares this observe manager, a listener registered here receives
     * events from all course tasks.
     */
    public void registerDownloadListener(DownloadListener downloadListener) {
        mDownloadObserveManager.registerDownloadListener(downloadListener);
    }

    /**
     * Resolves each id to a record and passes it to the private removeDownload, which ignores ids
     * without a record.
     */
    public void removeDownload(Long... ids){
        if(ids == null || ids.length ==0){
            return;
        }

        for(Long id : ids){
            removeDownload(findCourseDownloadInfoById(id));
        }
    }

    public void removeDownload(List<CourseDownloadInfo> downloadInfoList) {
        if(downloadInfoList != null && !downloadInfoList.isEmpty()){
            for(CourseDownloadInfo downloadInfo : downloadInfoList){
                removeDownload(downloadInfo);
            }
        }
    }

    /**
     * Looks up records the same way as pauseChapterDownload and resumes each one found.
     */
    public void resumeChapterDownload(ChapterBean... chapterBeans) {
        if (chapterBeans == null || chapterBeans.length == 0) {
            return;
        }
        for (ChapterBean chapterBean : chapterBeans) {
            resumeDownload(findCourseDownloadInfoById(chapterBean.getDownloadId()));
        }
    }

    /**
     * Tasks registered at load time are not queued; this call hands them to the queue manager.
     */
    public void resumeDownload(CourseDownloadInfo courseDownloadInfo) {
        if (courseDownloadInfo != null) {
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            mDownloadQueueManager.resumeDownloadTask(downloadTask);
        }
    }

    public void resumeDownload(Long... ids){
        if (ids == null || ids.length == 0) {
            return;
        }
        for (Long id : ids) {
            resumeDownload(findCourseDownloadInfoById(id));
        }
    }

    /**
     * A null or empty list does nothing.
     */
    public void resumeDownload(List<CourseDownloadInfo> downloadInfoList) {
        if(downloadInfoList != null && !downloadInfoList.isEmpty()){
            for(CourseDownloadInfo downloadInfo : downloadInfoList){
                resumeDownload(downloadInfo);
            }
        }
    }

    public void unRegisterDownloadListener(DownloadListener downloadListener) {
        mDownloadObserveManager.unRegisterDownloadListener(downloadListener);
    }

    /**
     * Per-course summary built by copyDownloadInfo. The counts cover only the records that were
     * grouped into it.
     */
    public static class CourseDownloadModer {
        public String courseName;
        public long courseId;
        public String courseImgUrl;
        public long downloadTotalSize;

        public int downloadCount;
        public int pauseCount;
        public int downloadFinishCount;
        public boolean isDownloading;

        /**
         * True when every counted record had status 6, including the case of no records at all.
         */
        public boolean isDownloadFinish() {
            return downloadFinishCount == downloadCount;
        }

        /**
         * True when at least one record had status 2, 4 or 5.
         */
        public boolean isPaused() {
            return pauseCount > 0;
        }
    }
}
