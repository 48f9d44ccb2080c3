package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;

/**
 * Told on the main thread how a request ended: errorCode 0 is success.
 */
public interface RequestCallback {
    void onUploadResult(RpBase response, int errorCode, String message);
}
