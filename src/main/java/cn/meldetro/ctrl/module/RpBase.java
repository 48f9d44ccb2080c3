package cn.meldetro.ctrl.module;

/**
 * The server's reply: errorCode 0 is success, message is for the log.
 */
public class RpBase {
    public int errorCode;

    public String message;
}
