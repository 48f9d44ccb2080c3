package com.evberio.clm.service.live.entity;

/**
 * Body of a live message. context is text for chat, but a map for the online count (type 60),
 * e.g. {"onlineUserNum":12}, so it is read back as an Object.
 */
public class LiveMessageBody {

    private String userName;

    private long userId;

    private long liveId;

    private int action;

    private Object context;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
