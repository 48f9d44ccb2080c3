package com.evberio.clm.fileupload;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * File upload request
 * <p/>
 *
 */
public final class UploadRequest {

    /**
     * 文件上服器地址
     */
    private String url;

    /**
     * 上传字符编码
     */
    private String charset;

    /**
     * http post request form name
     */
    private String formName;

    /**
     * 文件列表
     */
    private List<File> files;

    /**
     * 请求头
     */
    private Map<String, String> headers;

    /**
     * 请求回调监听
     */
    private UploadCallback listener;

    /**
     * 默认构造方法
     *
     * @param builder request builder {@link UploadRequestBuilder}
     */
    public UploadRequest(UploadRequestBuilder builder) {
        // Collections are kept by reference, so later changes made through the builder show up in
        // this request. Build through UploadRequestBuilder.build(), which fills the defaults;
        // calling this constructor directly can leave headers, files or charset null.
        this.formName = builder.formName;
        this.url = builder.url;
        this.files = builder.files;
        this.headers = builder.headers;
        this.listener = builder.listener;
        this.charset = builder.charset;
    }

    /**
     * 获取Request请求头
     *
     * @return {@see Map<String, String>}
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 获取http post请求表单名称
     *
     * @return String
     */
    public final String getFormName() {
        return formName;
    }

    /**
     * get file upload url
     *
     * String
     */
    public final String getUrl() {
        return url;
    }

    /**
     * get listener UploadCallback
     */
    public final UploadCallback getListener() {
        return listener;
    }

    /**
     * get upload files
     *
     * @return List<File> upload files
     */
    public final List<File> getFiles() {
        return files;
    }

    /**
     * "utf-8" unless set. It is written only into each part's Content-Type header.
     */
    public final String getCharset() {
        return charset;
    }
}
