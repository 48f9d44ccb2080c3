/*
 * Adapts the download library's DataBaseOperation callbacks to one stored CourseDownloadInfo row
 * and writes through DownloadDao. Each callback reads state from the task it is given, but the row
 * affected is always the one passed to the constructor. updateDownload copies state into the
 * shared info and saves it. updateProgressToDb only changes the in-memory object, so progress
 * reaches the database at the next updateDownload.
 */
package com.evberio.clm.service.download;

import com.evberio.clm.service.dao.DownloadDao;
import com.evberio.download.DataBaseOperation;
import com.evberio.download.task.AbsDownloadTask;

public class CourseDownloadDataBaseOperation implements DataBaseOperation {

    /**
     * The caller's own instance, so the setters called here change the object every holder of it
     * sees.
     */
    private CourseDownloadInfo mCourseDownloadInfo;

    private DownloadDao mDownloadDao;

    public CourseDownloadDataBaseOperation(DownloadDao downloadDao,CourseDownloadInfo courseDownloadInfo){
        mDownloadDao = downloadDao;
        mCourseDownloadInfo = courseDownloadInfo;
    }

    @Override
    public void deleteDownload(AbsDownloadTask task) {

        mDownloadDao.deleteDownloadInfo(mCourseDownloadInfo.getId());

    }

    @Override
    public void updateDownload(AbsDownloadTask task) {
        mCourseDownloadInfo.setStatus(task.getStatus());
        mCourseDownloadInfo.setTotalSize(task.getTotalSize());
        mCourseDownloadInfo.setDownloadFailType(task.getErrorCode());
        mCourseDownloadInfo.setDownloadSize(task.getCurrentSize());
        mCourseDownloadInfo.setProgress(task.getProgress());

        mDownloadDao.updateDownloadInfo(mCourseDownloadInfo);
    }

    @Override
    public void updateProgressToDb(AbsDownloadTask task) {

        mCourseDownloadInfo.setTotalSize(task.getTotalSize());
        mCourseDownloadInfo.setDownloadSize(task.getCurrentSize());
        mCourseDownloadInfo.setProgress(task.getProgress());

    }
}
