package com.evberio.clm.service.live.biz;

/**
 * Thrown by a converter's parse hook when the server refuses a live request. The converter turns
 * it into a failure with this error code and message.
 */
public class GeneralException extends RuntimeException {

    private final int errorCode;

    public GeneralException(String message) {
        this(-1, message);
    }

    public GeneralException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
