package com.evberio.clm.service.dao;

import com.evberio.clm.service.download.CourseDownloadInfo;

import java.util.List;

/**
 * Rows of the course downloads.
 */
public interface DownloadDao {

    void createDownloadInfo(CourseDownloadInfo downloadInfo);

    void deleteDownloadInfo(long id);

    List<CourseDownloadInfo> getAllDownloadInfo();

    CourseDownloadInfo getDownloadInfo(long id);

    void updateDownloadInfo(CourseDownloadInfo downloadInfo);

    /**
     * Writes only the downloaded size and the progress.
     */
    void updateDownloadProgress(CourseDownloadInfo downloadInfo);
}
