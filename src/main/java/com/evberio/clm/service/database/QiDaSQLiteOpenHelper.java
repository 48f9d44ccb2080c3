/*
 * Keeps one process-wide helper for the SQLite database qida.db at schema version 25, which
 * OrmLite uses through the inherited connection source. initialize must run once before
 * getInstance, which throws otherwise. onCreate builds nine tables from raw CREATE TABLE IF NOT
 * EXISTS statements whose names match the TableColumns constants. onUpgrade applies cumulative
 * steps keyed on the stored old version, dropping tables and calling the same creators to rebuild
 * them.
 */
package com.evberio.clm.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class QiDaSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME = "qida.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs with their
     * stored version as i, and onUpgrade's blocks are keyed on that old number, so a schema change
     * needs both a new version and a matching block.
     */
    public static final int DB_VERSION = 25;

    /**
     * Set only by initialize and never cleared, so the first Context passed is the one used for
     * the life of the process.
     */
    private static QiDaSQLiteOpenHelper sInstance;

    /**
     * Calls after the first return without effect, so later Contexts are ignored.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new QiDaSQLiteOpenHelper(context);
        }
    }

    /**
     * Throws instead of creating the helper lazily, because no Context is available here.
     */
    public static QiDaSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("Call initialize");
        }

        return sInstance;
    }

    private QiDaSQLiteOpenHelper(Context context) {

        // A null cursor factory makes SQLite use its default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
            ConnectionSource connectionSource) {
        // Every creator uses CREATE TABLE IF NOT EXISTS, so onUpgrade can call onCreate again
        // after dropping a few tables: only the dropped ones are rebuilt, and existing tables keep
        // their rows.
        createCategoryTable(sqLiteDatabase);
        createChapterTable(sqLiteDatabase);
        createCourseDetailTable(sqLiteDatabase);
        createDiscussListTable(sqLiteDatabase);
        createCourseDownload(sqLiteDatabase,connectionSource);
        createCourseTable(sqLiteDatabase);
        createNoteTable(sqLiteDatabase);
        createRecordTable(sqLiteDatabase);
        createWriteDiscuss(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
            ConnectionSource connectionSource, int i, int i2) {
        // i is the old schema version. The blocks are separate ifs, not else-ifs, so an old
        // install runs, in order, every block whose bound exceeds its version; from 22 only the
        // i<23 and i<25 blocks run, and from 17 all of them do.
        if(i<18){

            // These tables lose their rows; onCreate then rebuilds them and skips tables still
            // present, such as note.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS course");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS course_detail");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS category");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chapter");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS record");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS download_status");
            onCreate(sqLiteDatabase,connectionSource);

        }
        if(i<19){
            // note is dropped but not recreated in this block; any version below 19 is also below
            // 20, so the i<20 block that follows always rebuilds it through onCreate.
            String dropTable = "DROP TABLE IF EXISTS note";
            sqLiteDatabase.execSQL(dropTable);
            createWriteDiscuss(sqLiteDatabase);
            createDiscussListTable(sqLiteDatabase);
        }
        if(i<20){
            // The blocks for 20, 21 and 22 each drop note and rebuild whatever is missing, so note
            // is emptied once for every one of these blocks that runs.
            String dropTable = "DROP TABLE IF EXISTS note";
            sqLiteDatabase.execSQL(dropTable);
            onCreate(sqLiteDatabase,connectionSource);
        }
        if(i<21){
            String dropTable = "DROP TABLE IF EXISTS note";
            sqLiteDatabase.execSQL(dropTable);
            onCreate(sqLiteDatabase,connectionSource);
        }
        if(i<22){
            String dropTable = "DROP TABLE IF EXISTS note";
            sqLiteDatabase.execSQL(dropTable);
            onCreate(sqLiteDatabase,connectionSource);
        }
        if(i<23){
            // The transaction commits only because setTransactionSuccessful is called before
            // endTransaction; without that call the CREATE would be rolled back.
            sqLiteDatabase.beginTransaction();
            createCourseDownload(sqLiteDatabase,connectionSource);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
        if(i<25){
            sqLiteDatabase.beginTransaction();
            // Dropping and recreating these four tables clears all course, chapter, course detail
            // and play record rows, while downloads, notes and discussions are left alone.
            dropTable(sqLiteDatabase,TableColumns.ChapterColumns.TABLE_CHAPTER);
            dropTable(sqLiteDatabase,TableColumns.CourseDetailColumns.TABLE_COURSE_DETAIL);
            dropTable(sqLiteDatabase,TableColumns.PlayRecordColumns.TABLE_RECORD);
            dropTable(sqLiteDatabase,TableColumns.CourseColumns.TABLE_COURSE);
            createCourseTable(sqLiteDatabase);
            createChapterTable(sqLiteDatabase);
            createCourseDetailTable(sqLiteDatabase);
            createRecordTable(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }


    }

    private void dropTable(SQLiteDatabase sqLiteDatabase, String chapter) {
        // Any table name works here despite the parameter's name; it is concatenated into the
        // statement unquoted.
        String sql = "DROP TABLE IF EXISTS "+chapter;
        sqLiteDatabase.execSQL(sql);
    }

    private void createCategoryTable(SQLiteDatabase sqLiteDatabase) {

        // No primary key, so inserting the same id twice leaves two rows.
        String createTable = "CREATE TABLE IF NOT EXISTS category(id varchar(12),pid varchar(12),"
                + "name varchar(12),hasChild integer default 0,source varchar(2))";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createChapterTable(SQLiteDatabase sqLiteDatabase) {

        String createTable = "CREATE TABLE IF NOT EXISTS chapter(id integer,crsId integer,originType text,itemTitle text,itemUrl text,itemNum integer,"
                + "parentNum integer,parentId integer,sectionType text,contentType text,learnStatus text)";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createCourseDetailTable(SQLiteDatabase sqLiteDatabase) {

        // _id matches BaseColumns._ID, which CourseDetailColumns inherits.
        String createTable = "CREATE TABLE IF NOT EXISTS course_detail(_id integer primary key autoincrement,crsId integer,originType text,detailData text)";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createCourseDownload(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource) {
        // The column names follow CourseDownloadColumns and DownloadColumns, which
        // CourseDownloadInfo maps through OrmLite; connectionSource is unused because the table
        // comes from raw SQL.
        String sql = "CREATE TABLE IF NOT EXISTS t_course_download(_id integer primary key autoincrement,courseId integer,courseName text,chapterId integer,chapterName text,courseImgUrl text,originType text,chapterNum integer,parentNum integer,playUrl text,downloadUrl text,downloadFileName text,contentType text,totalSize integer,downloadSize integer,progress integer,downloadTime integer,status integer,downloadFailType integer)";
        sqLiteDatabase.execSQL(sql);
    }

    private void createCourseTable(SQLiteDatabase sqLiteDatabase) {
        String createTable = "CREATE TABLE IF NOT EXISTS course(id integer,name text,courseType text,originType text,searchType text," +
                "imgUrl text,learnStatus text,completeNumber text,desc text,grade integer,releaseDate text,categoryName text,starNum integer,signnum text)";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createNoteTable(SQLiteDatabase sqLiteDatabase) {

        // Inserts that omit playTime, needDelete or offLine get the default 1.
        String createTable = "CREATE TABLE IF NOT EXISTS note(_id integer primary key autoincrement,content text,playTime integer default 1,"
                + "id varchar(20),userId varchar(12),courseId varchar(12),itemId varchar(12),createDate varchar(30),itemTitle varchar(100),"
                + "originType varchar(2),courseName varchar(100),isHidden varchar(2),status varchar(2),type varchar(2) ," + "updateDate Long,needDelete integer default 1,offLine integer default 1)";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createRecordTable(SQLiteDatabase sqLiteDatabase) {
        // _id autoincrements; the remaining fifteen columns are the ones named by
        // PlayRecordColumns.
        String createTable = "CREATE TABLE IF NOT EXISTS record(_id integer primary key autoincrement,resourceId integer,userId integer,chapterId integer,attempId text,crsType text,crsSource text,source text,"
                + "lessonLocation integer,lessonProgress integer,lessonStatus text,sessionTime integer,scoreRaw text,playerUrl text,recordTime integer,isSyncServer integer)";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createWriteDiscuss(SQLiteDatabase sqLiteDatabase) {
        String createTable="CREATE TABLE IF NOT EXISTS write_discuss(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300)," +
                "userId varchar(20))";
        sqLiteDatabase.execSQL(createTable);
    }

    private void createDiscussListTable(SQLiteDatabase sqLiteDatabase) {
        String createTable="CREATE TABLE IF NOT EXISTS discuss_list(id integer primary key autoincrement,courseId varchar(12),grade integer default 0,remark varchar(300),userName varchar(20),createDate varchar(20),imgPath varchar(40))";
        sqLiteDatabase.execSQL(createTable);
    }
}
