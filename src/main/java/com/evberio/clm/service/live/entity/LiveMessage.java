package com.evberio.clm.service.live.entity;

/**
 * A message of the live chat room, sent as Gson text. Two messages are the same when they carry
 * the same messageNo.
 */
public class LiveMessage {

    /**
     * 0 local tip, 10 enter, 15 exit, 20 chat, 30 like, 40 disabled, 50 recovered, 60 online
     * count, 80 finished.
     */
    private int messageType;

    private String messageNo;

    private LiveMessageBody bodyContext;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageNo(String messageNo) {
        this.messageNo = messageNo;
    }

    public LiveMessageBody getBodyContext() {
        return bodyContext;
    }

    public void setBodyContext(LiveMessageBody bodyContext) {
        this.bodyContext = bodyContext;
    }

    /**
     * Messages without a number (local tips) equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof LiveMessage && messageNo != null
                && messageNo.equals(((LiveMessage) o).messageNo);
    }

    @Override
    public int hashCode() {
        return messageNo != null ? messageNo.hashCode() : 0;
    }
}
