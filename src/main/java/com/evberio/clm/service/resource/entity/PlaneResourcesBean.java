/*
 * Resource entry with public fields; the two helpers turn the flag fields into booleans.
 */
package com.evberio.clm.service.resource.entity;

public class PlaneResourcesBean {
    public int resourceId;
    public String imgPath;
    public String originType;
    public String resourceName;
    public String isPlay;
    public int completeNumber;
    public int displaySeq;
    public String isNew;
    public String status;

    public String isHidden;
    // 1 表示为推荐，0表示非推荐。
    public int isRecommend;

    public boolean isNew() {
        return "1".equals(isNew);
    }

    public boolean isRecommend() {
        // True only when the int is 1; 0 and any other value give false.
        return 1 == isRecommend;
    }
}
