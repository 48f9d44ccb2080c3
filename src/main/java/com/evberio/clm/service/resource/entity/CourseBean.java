/*
 * Describes one course with catalogue data, release status and the learner's progress, and defines
 * string codes for course type, origin, status and learn status, along with key names. Several
 * yes/no flags are stored as strings, and the boolean helpers treat only "1" as true. Equality
 * between two CourseBeans depends only on id; any other argument is passed to BaseBean.equals.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class CourseBean extends BaseBean {

    private static final long serialVersionUID = 4086155642206541552L;

    private long id;
    private String imgPath;
    private String originType;
    private String name;
    private String type;
    /**
     * isNew, isPerfect and isHidden keep the raw string. The getIsX getters return it unchanged,
     * and isNew(), isPerfect() and isHidden() turn it into a boolean.
     */
    private String isNew;
    private String isPerfect;
    private boolean isParticipate;
    private String isHidden;
    private String releaseDate;
    // P:已发布、B:已屏蔽、M：已删除
    private String status;
    private String description;
    private boolean isTask;
    private String categoryName;
    private int grade;

    private String learnStatus;
    /**
     * Stored exactly as set, with no range enforced.
     */
    private int progressRate;

    private int countNote;

    // 课程类型
    /**
     * 单一视频课程
     */
    public static final String COURSE_TYPE_SINGLE_VIDEO = "V";
    /**
     * 单一文档课程
     */
    public static final String COURSE_TYPE_SINGLE_DOC = "D";
    /**
     * 系列（多个）视频课程
     */
    public static final String COURSE_TYPE_MULTIPLE_VIDEO_S = "S";
    /**
     * 系列（多个）视频讲座课程
     */
    public static final String COURSE_TYPE_MULTIPLE_VIDEO_L = "L";
    /**
     * 系列（多个）视频电子书
     */
    public static final String COURSE_TYPE_MULTIPLE_VIDEO_E = "E";

    // 课程来源 C：其它 Q：自有平台
    public static final String ORIGIN_TYPE_QIDA = "Q";
    /**
     * Holds "C", the same letter as LEARN_STATUS_OVER, so a code must be compared only against the
     * constants for its own field.
     */
    public static final String ORIGIN_TYPE_OHTER = "C";

    // 课程状态
    public static final String COURSE_STATUS_PUBLIC = "P"; // 课程已发布

    public static final String COURSE_STATUS_SHIELDING = "B";// 已屏蔽

    public static final String COURSE_STATUS_REMOVE = "M";// 已删除

    // 单个课程
    public static final String COURSE_ID = "course_id";
    /**
     * Holds "originType", the same string as ORIGINTYPE below, so it is a key name and not a type
     * code like the COURSE_TYPE_ constants.
     */
    public static final String COURSE_TYPE = "originType";
    public static final String COURSE_TITLE = "course_title";
    public static final String COURSE_IMGSRC = "course_img_src";

    // 多个课程
    public static final String COURSE_TYPE_MULTIPLE_DOC = "O";

    // JSONObject字段
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String IMAGE_URL = "imgUrl";
    public static final String ORIGINTYPE = "originType";

    // 学习状态
    public static final String LEARN_STATUS_UNSTART = "N";
    public static final String LEARN_STATUS_ING = "I";
    public static final String LEARN_STATUS_OVER = "C";

    @Override
    public boolean equals(Object o) {
        // The instanceof test sends null and other types to BaseBean.equals. Two CourseBeans with
        // id 7 are equal even if their names and other fields differ.
        if (o instanceof CourseBean) {
            return this.id == ((CourseBean) o).getId();
        } else {
            return super.equals(o);
        }
    }

    public long getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getOriginType() {
        return originType;
    }

    public String getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike isNew or isHidden, this flag is a real boolean, so it needs no string interpretation.
     */
    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean isTask) {
        this.isTask = isTask;
    }

    public boolean isParticipate() {
        return isParticipate;
    }

    public void setParticipate(boolean isParticipate) {
        this.isParticipate = isParticipate;
    }

    public String getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(String isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public boolean isNew() {
        // Only the exact string "1" gives true; "0", "true", "" and null all give false.
        return "1".equals(isNew);
    }

    public boolean isHidden() {
        return "1".equals(isHidden);
    }

    public boolean isPerfect() {
        return "1".equals(isPerfect);
    }

    public int getCountNote() {
        return countNote;
    }

    public void setCountNote(int countNote) {
        this.countNote = countNote;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;

    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
