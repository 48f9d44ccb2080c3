/*
 * Holds one chapter or section of a course (ids, parent, title, play URL, type and status codes)
 * together with local download and playback state, and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same values in the same
 * order, and CREATOR is the entry point that calls that constructor. The content-type checks
 * compare contentType with the class constants. Two beans with the same id count as equal.
 */
package com.evberio.clm.service.resource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterBean implements Parcelable {
    private long id; // id
    private long crsId;
    private int itemNum;
    private String sectionType; // 章节类别, 章（C）,小节（S）
    private String contentType;
    private String itemTitle;
    private String itemUrl; // 资源播放地址
    // 学习进度 not attempted 未开始 completed 已完成 incomplete 进行中 passed 已通过
    private String lessonStatus;
    /**
     * Has a getter but no setter, so in this class it is filled only by the Parcel constructor.
     */
    private long parentId;
    /**
     * Not written to the parcel, so a copy rebuilt from a parcel has 0 here.
     */
    private int parentNum;
    private boolean isDownloadFinish;
    private long downloadId;
    /**
     * Not written to the parcel, so a copy rebuilt from a parcel always has -1 here, whatever the
     * sender held.
     */
    private int playerPosition;

    /**
     * 章节类别（C章，S小节）
     */
    public static final String SECTIONTYPE_CHAPTER = "C";
    public static final String SECTIONTYPE_SMALL = "S";

    /**
     * 学习进度
     */
    public static final String LESSONSTATUS_NOT_ATTEMPTED = "not attempted";
    public static final String LESSONSTATUS_COMPLETED = "completed";
    public static final String LESSONSTATUS_INCOMPLETE = "incomplete";
    public static final String LESSONSTATUS_PASSED = "passed";

    // 资源类别标记
    public static final String CHAPTER_EXAM_TYPE = "exam";// 练测资源
    public static final String CHAPTER_FLASH_TYPE = "flash";// 闪卡资源
    public static final String CHAPTER_TOOL_TYPE = "tool";// 工具资源

    /**
     * Starts playerPosition and downloadId at -1 instead of the field default of 0.
     */
    public ChapterBean() {
        playerPosition = -1;
        isDownloadFinish = false;
        downloadId = -1;
    }

    /**
     * Reads the eleven values in exactly the order writeToParcel writes them; any change to one
     * side must be made to the other, or every later field is read at the wrong offset. The first
     * three lines set defaults, and only playerPosition keeps its default.
     */
    protected ChapterBean(Parcel in) {
        playerPosition = -1;
        isDownloadFinish = false;
        downloadId = -1;
        id = in.readLong();
        itemNum = in.readInt();
        parentId = in.readLong();
        crsId = in.readLong();
        lessonStatus = in.readString();
        sectionType = in.readString();
        contentType = in.readString();
        itemTitle = in.readString();
        itemUrl = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 written by writeToParcel.
        isDownloadFinish = in.readByte() != 0;
        downloadId = in.readLong();
    }

    /**
     * Android finds this public static CREATOR field to rebuild beans from a parcel; newArray only
     * allocates an array of null slots.
     */
    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    /**
     * 是否为练测章节
     */
    public boolean isExamContent() {
        // Calling equals on the constant makes a null contentType return false instead of
        // throwing.
        return CHAPTER_EXAM_TYPE.equals(contentType);
    }

    /**
     * 是否为工具章节
     */
    public boolean isToolType() {
        return CHAPTER_TOOL_TYPE.equals(contentType);
    }

    /**
     * 是否没有资源类型参数
     */
    public boolean isNoType() {
        // True for both a null and an empty contentType.
        return contentType == null || contentType.length() == 0;
    }

    public boolean isDownloadFinish() {
        return isDownloadFinish;
    }

    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getParentNum() {
        return parentNum;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public long getId() {
        return id;
    }

    public long getCrsId() {
        return crsId;
    }

    public void setCrsId(long crsId) {
        this.crsId = crsId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public long getParentId() {
        return parentId;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true for any non-null argument with the same id; otherwise it falls back to
        // Object.equals, which is identity.
        if ((o != null) && (((ChapterBean) o).getId() == id)) {
            return true;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the parcel format that the Parcel constructor reads back.
        parcel.writeLong(id);
        parcel.writeInt(itemNum);
        parcel.writeLong(parentId);
        parcel.writeLong(crsId);
        parcel.writeString(lessonStatus);
        parcel.writeString(sectionType);
        parcel.writeString(contentType);
        parcel.writeString(itemTitle);
        parcel.writeString(itemUrl);
        parcel.writeByte((byte) (isDownloadFinish ? 1 : 0));
        parcel.writeLong(downloadId);
    }
}
