/*
 * Lets a subclass implement only onResponse by giving empty defaults for onUploadFailed and for
 * two extra hooks that UploadCallback does not declare.
 */
package com.evberio.clm.fileupload;

/**
 * Upload callback UploadCallbackAdapter
 *
 */
public abstract class UploadCallbackAdapter implements UploadCallback {

    public void onUploadFileFinish(String fileName) {
        //default
    }

    public void onUploadProgress(String fileName, int progress) {
        //default
    }

    @Override
    public void onUploadFailed(String fileName, String errorMsg) {
        //default
    }
}
