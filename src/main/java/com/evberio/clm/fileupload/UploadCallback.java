package com.evberio.clm.fileupload;

/**
 * File upload callback
 * <p/>
 *
 */
public interface UploadCallback {

    /**
     * 网络请求响应内容
     *
     * @param response Response Body String
     */
    public void onResponse(String response);

    /**
     * 网络请求失败回调
     *
     * @param fileName 上传的文件名称
     * @param errorMsg Error message
     */
    public void onUploadFailed(String fileName, String errorMsg);
}
