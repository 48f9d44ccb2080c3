/*
 * Plain serializable data holder for a tutor or guided-study item, with its title, lecturer and
 * image paths, a status code and its labels and courses; all fields are public and set directly,
 * with no logic.
 */
package com.evberio.clm.service.tutor.entity;

import java.io.Serializable;
import java.util.List;

public class TutorBean implements Serializable {
    /**
     * Single-letter status codes: B off shelf, P on shelf, D draft.
     */
    public static final String STATUS_OFF_SHELF = "B";   //下架
    public static final String STATUS_SHELVES = "P";   //上架
    public static final String STATUS_DRAFT = "D";   //草稿

    public long id;             //导师ID或导学ID
    public String title;
    public String keyWord;
    public long companyId;
    public String categoryId;
    public String originType;
    public String lecturerName; //讲师名称
    public String lecturerImgPath;//讲师图片地址
    public String doctrineImgPath; //导学图片地址
    public String introduction;
    public int courseAmount;
    public String status;
    public int[] courseIds;
    public List<Label> labels;
    public List<TutorCourse> courses;

    /**
     * Label and TutorQuestion are inner, non-static classes, so creating one needs an enclosing
     * TutorBean instance, unlike the static TutorCourse.
     */
    public class Label implements Serializable {
        public String label;
    }

    public static class TutorCourse implements Serializable {
        public int id;
        public String originType;
        public int courseId;
        public String courseTitle;
        public int hour;
        public String status;
        public int isHidden;   //1：隐藏，0或默认：显示
    }

    public class TutorQuestion implements Serializable {
        public int id;
        public String question;
        public String videoId;
        public String videoName;
        public String videoPath;    //视频路径
    }
}
