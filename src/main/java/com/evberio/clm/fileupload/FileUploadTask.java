/*
 * Uploads every file of one UploadRequest in a single multipart/form-data HTTP POST and reports
 * the outcome to the request's listener through ThreadUtils.runMainThread. run writes each
 * existing file as one part marked by a per-task boundary, closes the body, and reads the reply
 * through readResponse. A non-empty body goes to ResponseCallbackRunnable; a URL or I/O failure
 * goes to UploadFailedRunnable with the name of the last file attempted.
 */
package com.evberio.clm.fileupload;

import android.text.TextUtils;

import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.ThreadUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * File upload task
 * <p/>
 * 上传一个或多个文件,网络请求方式为Http Post
 *
 */
public class FileUploadTask implements Runnable {

    private static final String TAG = FileUploadTask.class.getSimpleName();

    /**
     * Random for each task, so the marker is unlikely to appear inside the uploaded bytes; the
     * same value is used in the Content-Type header and in every part marker.
     */
    private String boundary = UUID.randomUUID().toString();

    /**
     * 上传请求实体
     */
    UploadRequest request;

    /**
     * 任务构造方法
     *
     * @param request 上传请求
     */
    public FileUploadTask(UploadRequest request) {
        this.request = request;
    }

    /**
     * 读取Response,返回字符串
     *
     * @param connection http connection
     * @return response string
     * @throws java.io.IOException Response状态非200(OK) 或抛出其他异常
     */
    private static String readResponse(HttpURLConnection connection) throws IOException {
        String response = null;
        // A non-null error stream means the server answered with an error status, so the upload
        // counts as failed before any body is read.
        InputStream errisStream = connection.getErrorStream();
        if (errisStream != null) {
            throw new IOException("File upload error");
        }

        InputStream inputStream = null;
        try {
            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException and so
            // reaches the failure callback.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code:" + responseCode);
            }
            inputStream = connection.getInputStream();
            response = IOUtils.readString(inputStream);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return response;
    }

    /**
     * 通知上传失败
     *
     * @param errorMsg errorMsg
     */
    private void notifyUploadFailed(String fileName, String errorMsg) {
        ThreadUtils.runMainThread(new UploadFailedRunnable(this, fileName, errorMsg));
    }

    private void setRequestHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Charset", "utf-8");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Iterator<Entry<String, String>> iter = headers.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                // Caller headers are set after the defaults, so a caller header with the same
                // name, such as Content-Type, replaces the default value.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * get FileUploadTask relate request
     *
     * @return FileUploadTask Request
     */
    public final UploadRequest getRequest() {
        return request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        // Updated before each file so that a failure reports the file being written; it stays
        // empty if the failure happens before the first file.
        String fileName = "";

        DataOutputStream outStream = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            setRequestHeaders(connection);

            OutputStream outputStream = connection.getOutputStream();
            outStream = new DataOutputStream(outputStream);

            List<File> files = request.getFiles();
            FileInputStream fis = null;
            if (files != null && files.size() > 0) {
                for (File file : files) {
                    fileName = file.getName();
                    // A file that does not exist is skipped, with no part and no callback.
                    if (file.exists()) {
                        try {
                            String fName = file.getName();
                            StringBuilder strBuilder = new StringBuilder();
                            // Example with form name "file", file "a.png" and charset utf-8: the
                            // header is --boundary, then Content-Disposition: form-data;
                            // name="file"; filename="a.png", then Content-Type:
                            // application/octet-stream; charset=utf-8, then a blank line before
                            // the file bytes.
                            strBuilder.append("--").append(boundary).append("\r\n")

                                    .append(String.format("Content-Disposition: %s", String.format("form-data; name=\"%s\"; filename=\"%s\"\r\n", request.getFormName(), fName)))
                                    .append(String.format("Content-Type: %s", String.format("application/octet-stream; charset=%s\r\n", request.getCharset()))).append("\r\n");
                            outStream.write(strBuilder.toString().getBytes());
                            fis = new FileInputStream(file);
                            IOUtils.writeStream(fis, outStream);
                            // The CRLF ends this part's data before the next boundary line.
                            outStream.write("\r\n".getBytes());
                        } finally {
                            IOUtils.closeQuietly(fis);
                        }
                    }
                }
            }

            // The closing marker is the boundary followed by two dashes, which ends the multipart
            // body.
            outStream.write(("--" + boundary + "--\r\n").getBytes());
            outStream.flush();

            String responseString = readResponse(connection);
            // A null or empty response body produces no callback at all.
            if (!TextUtils.isEmpty(responseString))
                ThreadUtils.runMainThread(new ResponseCallbackRunnable(this, responseString));
        } catch (MalformedURLException e) {
            String errorMsg = e.getMessage();
            LogUtil.e(TAG, "MalformedUrlError:" + errorMsg);
            notifyUploadFailed(fileName, errorMsg);
        } catch (IOException e) {
            String errorMsg = e.getMessage();
            LogUtil.e(TAG, "IoError:" + errorMsg);
            notifyUploadFailed(fileName, errorMsg);
        } finally {
            // Closing the stream and disconnecting in finally releases the connection on success
            // and on failure alike.
            IOUtils.closeQuietly(outStream);
            if (connection != null)
                connection.disconnect();
        }
    }
}
