package com.evberio.clm.fileupload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File Upload Request Builder
 */
public final class UploadRequestBuilder {

    String charset;

    /**
     * http post请求表单名称
     */
    String formName;

    /**
     * 文件上服器地址
     */
    String url;

    /**
     * 文件列表
     */
    List<File> files;

    /**
     * 请求头
     */
    Map<String, String> headers;

    /**
     * 请求回调监听
     */
    UploadCallback listener;

    /**
     * Build upload request
     *
     * @return UploadRequest {@link UploadRequest}
     */
    public final UploadRequest build() {
        // After build() with no headers or files, the builder holds immutable empty collections,
        // so later addFile, addFiles or addHeaders calls on it can throw
        // UnsupportedOperationException.
        if (headers == null) headers = Collections.emptyMap();
        if (files == null) files = Collections.emptyList();
        if (charset == null) charset = "utf-8";
        return new UploadRequest(this);
    }

    /**
     * Sets request listener
     *
     * @param listener {@link UploadCallback}
     * @return UploadRequestBuilder
     */
    public final UploadRequestBuilder setListener(UploadCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 添加文件上传
     *
     * @param file File
     * @return UploadRequestBuilder
     */
    public final UploadRequestBuilder addFile(File file) {
        if (files == null) {
            files = new ArrayList<File>();
        }
        // Duplicates are skipped by File.equals, which compares paths.
        if (!files.contains(file))
            files.add(file);
        return this;
    }

    /**
     * 设置http post请求表单名称
     *
     * @param formName 表单名称
     * @return UploadRequestBuilder
     */
    public final UploadRequestBuilder setFormName(String formName) {
        this.formName = formName;
        return this;
    }

    public final UploadRequestBuilder addFiles(List<File> files) {
        if (this.files == null) this.files = new ArrayList<File>();
        // Unlike addFile, there is no duplicate check, and a null list throws
        // NullPointerException.
        this.files.addAll(files);
        return this;
    }

    public final UploadRequestBuilder addHeaders(Map<String, String> headers) {
        if (this.headers == null) this.headers = new HashMap<String, String>();
        // A null map is ignored but still leaves an empty header map behind.
        if (headers != null)
            this.headers.putAll(headers);
        return this;
    }

    /**
     * Sets url of UploadRequest
     *
     * @param url UploadRequest uil
     * @return UploadRequestBuilder
     */
    public final UploadRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
