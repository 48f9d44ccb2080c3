package com.evberio.download.exception;

/**
 * Description：下载时发生的异常
 */
public class DownloadErrorException extends Exception {
    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public DownloadErrorException() {
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public DownloadErrorException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param message   the detail message.
     * @param throwable the cause of this exception.
     */
    public DownloadErrorException(String message, Throwable throwable) {
        // Keeps the underlying failure as the cause, so it shows in getCause() and in the printed
        // stack trace.
        super(message, throwable);
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public DownloadErrorException(Throwable throwable) {
        // Throwable sets the detail message to the cause's toString(), or null when the cause is
        // null.
        super(throwable);
    }
}
