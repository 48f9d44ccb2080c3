package com.evberio.clm.service.live.biz;

/**
 * The user may not watch lives; the code is the server's isError value.
 */
public class LiveWatchException extends GeneralException {

    public LiveWatchException(int errorCode, String message) {
        super(errorCode, message);
    }
}
