/*
 * Stores course download records through BaseDao and uses one raw SQL statement for the frequent
 * progress update. Ids arrive as long and are narrowed to int for the id-based BaseDao calls.
 */
package com.evberio.clm.service.dao.impl;

import android.util.Log;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.DownloadDao;
import com.evberio.clm.service.download.CourseDownloadInfo;

import java.sql.SQLException;
import java.util.List;

public class CourseDownloadDao extends BaseDao<CourseDownloadInfo> implements DownloadDao {

    private static final String TAG = "CourseDownloadDao";

    @Override
    public void createDownloadInfo(CourseDownloadInfo downloadInfo) {
        saveObject(downloadInfo);
    }

    @Override
    public void deleteDownloadInfo(long id) {
        deleteObjectById((int) id);
    }

    @Override
    public List<CourseDownloadInfo> getAllDownloadInfo() {
        return getList();
    }

    @Override
    public CourseDownloadInfo getDownloadInfo(long id) {
        return getObjectById((int) id);
    }

    @Override
    public void updateDownloadInfo(CourseDownloadInfo downloadInfo) {
        updateObject(downloadInfo);
    }

    @Override
    public void updateDownloadProgress(CourseDownloadInfo downloadInfo) {
        try {
            // Changes only downloadSize and progress on the t_course_download row whose _id
            // matches, and leaves the other stored columns as they are; each value goes into the
            // statement through String.format's %s.
            mDao.executeRaw(String.format("UPDATE t_course_download SET downloadSize=%s,progress=%s WHERE _id=%s",
                    downloadInfo.getDownloadSize(),
                    downloadInfo.getProgress(),
                    downloadInfo.getId()));
        } catch (SQLException e) {
            // A failed update is only logged, so the caller is not told and the stored progress
            // keeps its previous value.
            Log.e(TAG, e.getMessage());
        }
    }
}
