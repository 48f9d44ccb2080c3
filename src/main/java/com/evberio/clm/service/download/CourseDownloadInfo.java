/*
 * Maps one row of t_course_download for OrmLite, with each field bound to a column named in
 * TableColumns.CourseDownloadColumns. The course and chapter fields describe what is downloaded.
 * The size, progress, time, status and failure fields record transfer state, which
 * CourseDownloadDataBaseOperation copies in from a running task before saving through DownloadDao.
 * equals and hashCode compare the generated id alone.
 */
package com.evberio.clm.service.download;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evberio.clm.service.database.TableColumns;
import com.evberio.clm.service.database.TableColumns.CourseDownloadColumns;

import java.io.Serializable;

/**
 * The table itself is created by raw SQL in QiDaSQLiteOpenHelper, so the column names here and in
 * that statement must agree.
 */
@DatabaseTable(tableName = TableColumns.DOWNLOAD_TAB_NAME)
public class CourseDownloadInfo  implements Serializable{

    /**
     * generatedId means the database assigns the value on insert and OrmLite stores it back in
     * this field; until then it is 0, the same for every unsaved instance.
     */
    @DatabaseField(columnName = CourseDownloadColumns._ID,generatedId = true,dataType = DataType.LONG)
    private long id;

    @DatabaseField(columnName = CourseDownloadColumns.COURSE_ID,dataType = DataType.LONG)
    private long courseId;

    @DatabaseField(columnName = CourseDownloadColumns.COURSE_NAME)
    private String courseName;

    @DatabaseField(columnName = CourseDownloadColumns.CHAPTER_ID,dataType = DataType.LONG)
    private long chapterId;

    @DatabaseField(columnName = CourseDownloadColumns.CHAPTER_NAME)
    private String chapterName;

    @DatabaseField(columnName = CourseDownloadColumns.COURSE_IMAGE_URL)
    private String courseImgUrl;

    @DatabaseField(columnName = CourseDownloadColumns.ORIGIN_TYPE)
    private String originType;

    @DatabaseField(columnName = CourseDownloadColumns.CHAPTER_NUM)
    private int chapterNum;

    @DatabaseField(columnName = CourseDownloadColumns.CHAPTER_PARENT_NUM)
    private int parentNum;

    @DatabaseField(columnName = CourseDownloadColumns.PLAY_URL)
    private String playUrl;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_URL)
    private String downloadUrl;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_FILE_PATH)
    private String downloadFileName;

    @DatabaseField(columnName = CourseDownloadColumns.CONTENT_TYPE)
    private String contentType;

    /**
     * Stored as LONG, so sizes above Integer.MAX_VALUE are kept exactly.
     */
    @DatabaseField(columnName = CourseDownloadColumns.TOTAL_SIZE , dataType = DataType.LONG)
    private long totalSize;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_SIZE , dataType = DataType.LONG)
    private long downloadSize;

    /**
     * volatile makes a write on one thread visible to later reads on any other thread; only
     * progress and status have it, not the size fields written alongside them.
     */
    @DatabaseField(columnName = CourseDownloadColumns.PROGRESS , dataType = DataType.INTEGER)
    private volatile int progress;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_TIME , dataType = DataType.LONG)
    private long downloadTime;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_STATUS , dataType = DataType.INTEGER)
    private volatile int status;

    @DatabaseField(columnName = CourseDownloadColumns.DOWNLOAD_FAIL_TYPE , dataType = DataType.INTEGER)
    private int downloadFailType;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getId() {
        return id;
    }

    /**
     * deleteDownload in CourseDownloadDataBaseOperation deletes by getId, so changing this value
     * changes which row that call removes.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadFailType() {
        return downloadFailType;
    }

    public void setDownloadFailType(int downloadFailType) {
        this.downloadFailType = downloadFailType;
    }

    @Override
    public boolean equals(Object obj) {
        // Instances with the same id are equal whatever their other fields hold, so two unsaved
        // ones, both with id 0, compare equal.
        if (obj instanceof CourseDownloadInfo) {
            CourseDownloadInfo downloadInfo = (CourseDownloadInfo) obj;
            return id == downloadInfo.getId();
        }

        // For any other type, Object.equals compares identity, which cannot match here, so this
        // returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, so equal ids give equal
        // hashes: id 5 gives 5, and id 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which the int cast
        // turns into 0.
        return (int) (id ^ (id >>> 32));
    }
}
