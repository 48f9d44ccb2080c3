/*
 * Serializable holder for one notice or announcement, filled by the message requests through plain
 * setters. type and subType hold the string codes defined by the constants, and getTypeStr turns
 * type into a bracketed label. sendDate is exposed under the create-date accessor names.
 */
package com.evberio.clm.service.message.entity;

import java.io.Serializable;

public class Message implements Serializable {
    /**
     * Codes stored in type. The same strings are sent as the "type" filter by the notice and
     * announcement list requests.
     */
    public static final String TYPE_NOTICE = "1";
    public static final String TYPE_ANNOUNCEMENT = "2";
    /**
     * Codes stored in subType.
     */
    public static final String SUB_TYPE_NOTICE = "1";
    public static final String SUB_TYPE_REMIND = "2";
    public static final String SUB_TYPE_TASK = "3";
    /** 类型：1-通知 2-公告 */
    private String type;
    /** 子类型：1-通知 2-提醒 3-任务 */
    private String subType;
    /** 发送时间 */
    private String sendDate;
    private long id;
    private long contentId;
    private String senderName;
    private String title;
    private String summary;
    private String status;
    private String content;
    private boolean readStatus;

    public String getContent() {
        return content;
    }

    public long getContentId() {
        return contentId;
    }

    /**
     * Returns sendDate; there is no separate create-date field.
     */
    public String getCreateDateStr() {
        return sendDate;
    }

    public long getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubType() {
        return subType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the notice label for null, empty, "1" and any unknown code, and the announcement
     * label only for "2". Before comparing, it replaces the type field with its upper-case form,
     * so reading the label also writes that field.
     */
    public String getTypeStr() {
        String typeString = "【通知】";
        if ((type != null) && !"".equals(type)) {
            type = type.toUpperCase();
            if (TYPE_NOTICE.equals(type)) {
                typeString = "【通知】";
            } else if (TYPE_ANNOUNCEMENT.equals(type)) {
                typeString = "【公告】";
            } else {
                typeString = "【通知】";
            }
        }
        return typeString;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setCreateDateStr(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
