// Stand-in for Mob ShareSDK's QQClientNotExistException: a QQ/QZone share failed because QQ is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {

    private static final long serialVersionUID = 1L;

    public QQClientNotExistException() {
        super("QQ client is not installed");
    }
}
