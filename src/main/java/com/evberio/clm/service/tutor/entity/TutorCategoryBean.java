/*
 * Holds one category node, with an id, a parentId, a name, a display sequence, a company id and
 * counts of folders and objects. It extends BaseBean and exposes each field through plain getters
 * and setters.
 */
package com.evberio.clm.service.tutor.entity;

import com.evberio.clm.service.bean.base.BaseBean;

/**
 * 框架分类实体
 */

public class TutorCategoryBean extends BaseBean {
    /**
     * Fields stay 0 or null until set, and the setters store values unchanged with no checks, so
     * zero or negative ids are accepted as given.
     */
    private long companyId;
    private int displaySeq;
    private int folderCount;
    private long id;
    private String name;
    private int objectCount;
    private long parentId;

    public long getCompanyId() {
        return this.companyId;
    }

    public int getDisplaySeq() {
        return this.displaySeq;
    }

    public int getFolderCount() {
        return this.folderCount;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getObjectCount() {
        return this.objectCount;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setCompanyId(long paramLong) {
        this.companyId = paramLong;
    }

    public void setDisplaySeq(int paramInt) {
        this.displaySeq = paramInt;
    }

    public void setFolderCount(int paramInt) {
        this.folderCount = paramInt;
    }

    public void setId(long paramLong) {
        this.id = paramLong;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setObjectCount(int paramInt) {
        this.objectCount = paramInt;
    }

    public void setParentId(long paramLong) {
        this.parentId = paramLong;
    }
}
