/*
 * Chooses what to play for a course chapter. A finished download's local file is used when it
 * still exists on disk; otherwise the given remote URL is used. The download is looked up by
 * course id, chapter id and origin type. The class also sorts one-letter content type codes into
 * document and video groups.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.resource.entity.ChapterBean;

public final class CourseHelper {

    // **************************************************************************
    // PLAY URL
    // **************************************************************************
    public static String getPlayUrl(long crsId, long crsItmId, String originType, String playUrl) {
        CourseDownloadInfo downloadInfo = CourseDownloadManager.getInstance()
                .getDownloadInfoByChapter(crsId, crsItmId, originType);
        return getPlayUrl(downloadInfo, playUrl);
    }

    /**
     * A chapter that was never downloaded, or a finished download whose file is gone, falls back
     * to playUrl unchanged.
     */
    private static String getPlayUrl(CourseDownloadInfo downloadInfo, String playUrl) {
        if (downloadInfo == null) {
            return playUrl;
        }
        // status 6: download finished, prefer the local file if it still exists
        if (downloadInfo.getStatus() == 6) {
            String downloadPath = downloadInfo.getDownloadFileName();
            if (FileUtil.isFileExist(downloadPath)) {
                return downloadPath;
            }
        }
        return playUrl;
    }

    public static String getPlayUrl(ChapterBean chapterBean, String originType) {
        String urlPath = chapterBean.getItemUrl();
        CourseDownloadInfo downloadInfo = CourseDownloadManager.getInstance()
                .getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(), originType);
        return getPlayUrl(downloadInfo, urlPath);
    }

    /**
     * equals is called on the literal, so a null type gives false here and in isVideoType.
     */
    public static boolean isDocType(String type) {
        return "O".equals(type) || "D".equals(type);
    }

    public static boolean isVideoType(String type) {
        return "E".equals(type)
                || "L".equals(type)
                || "S".equals(type)
                || "V".equals(type);
    }
}
