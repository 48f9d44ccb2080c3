package com.evberio.clm.service.resource;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;

/**
 * Result of checkCourseStatus. Only P is playable; the others carry the message to show the user.
 */
public enum CourseStatus {
    P("", true), D("已下架", false), B("已屏蔽", false),
    M("已删除", false), C("仅支持PC端播放", false);
    
    private String statusMsg;
    private boolean isAvailable;

    private CourseStatus(String statusMsg, boolean isAvailable) {
        this.statusMsg = statusMsg;
        this.isAvailable = isAvailable;
    }

    public final String getStatusMsg() {
        return statusMsg;
    }

    public final boolean isAvailable() {
        return isAvailable;
    }
    
    /**
     * A crsStatus of null or anything other than "P" or "B" gives M. An isHidden of "1" marks a
     * hidden course. Super admins see such P courses, and B courses that are not of origin type
     * "Q", as P.
     */
    public static CourseStatus checkCourseStatus(String crsStatus, String originType, String isHidden) {
        User user = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
        boolean hidden = "1".equals(isHidden);

        if ("P".equals(crsStatus)) {
            if (hidden) {
                return user.isSuperAdmin() ? CourseStatus.P : CourseStatus.B;
            } else {
                return CourseStatus.P;
            }
        } else if ("B".equals(crsStatus)) {
            if ("Q".equals(originType)) {
                return CourseStatus.D;
            } else {
                return user.isSuperAdmin() ? CourseStatus.P : CourseStatus.B;
            }
        } else {
            return M;
        }
    }
    
}
