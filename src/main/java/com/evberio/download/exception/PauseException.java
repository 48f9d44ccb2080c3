package com.evberio.download.exception;

/**
 * 暂停异常
 */
public class PauseException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public PauseException() {
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public PauseException(String detailMessage) {
        // A checked type apart from DownloadErrorException, so catching download errors never
        // catches a pause.
        super(detailMessage);
    }
}
