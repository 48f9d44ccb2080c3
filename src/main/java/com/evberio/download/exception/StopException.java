package com.evberio.download.exception;

/**
 * 停止异常
 */
public class StopException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public StopException() {
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public StopException(String detailMessage) {
        // Unrelated to PauseException and DownloadErrorException; a single catch covering all
        // three must catch Exception.
        super(detailMessage);
    }
}
