// Stand-in for Mob ShareSDK's WechatClientNotExistException: a WeChat share failed because WeChat is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    private static final long serialVersionUID = 1L;

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
