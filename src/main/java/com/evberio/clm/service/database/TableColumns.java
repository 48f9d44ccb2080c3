/*
 * Holds the table and column names shared by the raw CREATE TABLE statements in
 * QiDaSQLiteOpenHelper and the OrmLite mappings in CourseDownloadInfo, so a value changed here
 * must also change in the matching SQL. Each nested class groups one table's columns and
 * implements BaseColumns, which adds _ID ("_id") and _COUNT. Download columns are split in two:
 * DownloadColumns holds transfer state, and CourseDownloadColumns extends it with course and
 * chapter fields. Together they name every column of t_course_download besides _id.
 */
package com.evberio.clm.service.database;

import android.provider.BaseColumns;

public class TableColumns {

    public static final String DOWNLOAD_TAB_NAME = "t_course_download";

    /**
     * The chapter table has its own id column and no _id, so the inherited _ID names no real
     * column here.
     */
    public class ChapterColumns implements BaseColumns {

        public static final String TABLE_CHAPTER = "chapter";

        public static final String ID="id";

        public static final String COURSE_ID="crsId";

        public static final String ORIGIN_TYPE="originType";

        public static final String ITEM_TITLE="itemTitle";

        public static final String ITEM_URL="itemUrl";

        public static final String ITEM_NUM="itemNum";

        public static final String PARENT_NUM="parentNum";

        public static final String PARENT_ID="parentId";

        public static final String SECTION_TYPE="sectionType";

        public static final String CONTENT_TYPE="contentType";

        public static final String LEARN_STATUS="learnStatus";
    }

    public static class CourseColumns  implements BaseColumns {

        /**
         * The course table also lacks _id; its rows carry the ID column instead.
         */
        public static final String TABLE_COURSE = "course";

        public static final String ID = "id";

        public static final String NAME = "name";

        public static final String COURSE_TYPE="courseType";

        public static final String ORIGIN_TYPE="originType";

        public static final String SEARCH_TYPE="searchType";

        public static final String IMAGE_URL="imgUrl";

        public static final String LEARN_STATUS="learnStatus";

        public static final String COMPLETE_NUMBER="completeNumber";

        public static final String DESC="desc";

        public static final String GRADE="grade";

        public static final String RELEASE_DATE="releaseDate";

        public static final String CATEGORY_NAME="categoryName";

        public static final String STAR_NUM="starNum";

        /**
         * The lowercase "signnum" matches the column as spelled in the course table.
         */
        public static final String SIGN_NUM="signnum";
    }

    public static class CourseDetailColumns  implements BaseColumns {

        /**
         * Here _ID does name a column: course_detail declares _id as an autoincrement primary key.
         */
        public static final String TABLE_COURSE_DETAIL = "course_detail";

        public static final String ORIGIN_TYPE="originType";

        public static final String COURSE_ID="crsId";

        public static final String DETAIL_DATA="detailData";
    }

    /**
     * Inherits the nine DownloadColumns names plus _ID, and its own nine names cover the course
     * and chapter side of each download row.
     */
    public static class CourseDownloadColumns extends DownloadColumns{

        public static final String COURSE_ID = "courseId";

        public static final String COURSE_NAME = "courseName";

        public static final String CHAPTER_ID = "chapterId";

        public static final String CHAPTER_NAME = "chapterName";

        public static final String COURSE_IMAGE_URL = "courseImgUrl";

        public static final String ORIGIN_TYPE = "originType";

        public static final String CHAPTER_NUM = "chapterNum";

        public static final String CHAPTER_PARENT_NUM = "parentNum";

        public static final String PLAY_URL = "playUrl";
    }

    public static class DownloadColumns  implements BaseColumns {

        public static final String DOWNLOAD_URL = "downloadUrl";

        /**
         * The constant's name says path, but the column it names is downloadFileName.
         */
        public static final String DOWNLOAD_FILE_PATH = "downloadFileName";

        public static final String CONTENT_TYPE = "contentType";

        public static final String TOTAL_SIZE = "totalSize";

        public static final String DOWNLOAD_SIZE = "downloadSize";

        public static final String PROGRESS = "progress";

        public static final String DOWNLOAD_TIME = "downloadTime";

        /**
         * Names the column "status", which receives the task status copied in by
         * CourseDownloadDataBaseOperation.updateDownload.
         */
        public static final String DOWNLOAD_STATUS = "status";

        /**
         * Holds the task's error code, copied in by
         * CourseDownloadDataBaseOperation.updateDownload.
         */
        public static final String DOWNLOAD_FAIL_TYPE = "downloadFailType";
    }

    public static class PlayRecordColumns implements BaseColumns {

        public static final String TABLE_RECORD = "record";

        public static final String USER_ID = "userId";

        public static final String RESOURCE_ID = "resourceId";

        public static final String CHAPTER_ID = "chapterId";

        /**
         * Spelled attempId to match the column in the record table.
         */
        public static final String ATTEMP_ID = "attempId";

        public static final String CRS_TYPE = "crsType";

        public static final String CRS_SOURCE = "crsSource";

        public static final String SOURCE = "source";

        public static final String LESSON_LOCATION = "lessonLocation";

        public static final String LESSON_PROGRESS = "lessonProgress";

        public static final String LESSON_STATUS = "lessonStatus";

        public static final String PLAYER_URL = "playerUrl";

        public static final String SESSION_TIME = "sessionTime";

        public static final String SCORE_RAW = "scoreRaw";

        public static final String RECORD_TIME = "recordTime";

        public static final String IS_SYNC_SERVER = "isSyncServer";

    }
}
