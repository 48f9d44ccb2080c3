/*
 * Models a course category that holds its subcategories, where each subcategory carries plan ids,
 * a resource count and a name. Of all the fields, only object has a setter; the rest are read-only
 * through getters.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

import java.util.List;

public class CourseCategoryBean extends BaseBean {
    private long id;
    private String categoryName;
    private List<CourseSubCategoryBean> subs;
    private Object object;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CourseSubCategoryBean> getSubs() {
        // Returns the stored list itself, which may be null, so any change the caller makes shows
        // up in this bean.
        return subs;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public static class CourseSubCategoryBean extends BaseBean {
        private List<Long> planIds;
        /**
         * Holds the same string as the planIds field name.
         */
        public static final String PLANIDS = "planIds";
        private int resourceCount;
        private String subCategoryName;

        public List<Long> getPlanIds() {
            return planIds;
        }

        public int getResourceCount() {
            return resourceCount;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }
    }
}
