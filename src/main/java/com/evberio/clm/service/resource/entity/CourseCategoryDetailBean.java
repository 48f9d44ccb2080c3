/*
 * Read-only record of one plan in a category, with its id, name, image path, summary and resource
 * count; every field has only a getter.
 */
package com.evberio.clm.service.resource.entity;

import com.evberio.clm.service.bean.base.BaseBean;

public class CourseCategoryDetailBean extends BaseBean {
    private long id;
    private int resourceCount;
    private String planName;
    private String imgPath;
    private String summary;

    public long getId() {
        return id;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public String getPlanName() {
        return planName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getSummary() {
        return summary;
    }
}
