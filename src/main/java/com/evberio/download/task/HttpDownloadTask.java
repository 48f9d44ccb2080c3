/*
 * Downloads a URL over HTTP GET into a local file with OkHttp, resuming with a Range header from
 * the bytes already saved. download() checks the path, limits the resume point to the file's real
 * length and sends the request. It then reads the 416, 206 or 200 status to pick the start offset
 * and total size, and hands the body stream to writeFile, which truncates the file at that offset
 * and appends to it while reporting progress. onInterrupt can cancel the running call from another
 * thread through mCall. Each failure goes through error(), which sets an error code and builds a
 * DownloadErrorException.
 */
package com.evberio.download.task;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.exception.DownloadErrorException;
import com.evberio.download.exception.PauseException;
import com.evberio.download.exception.StopException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http GET 下载，从已下载的大小处用 Range 请求续传
 */
public class HttpDownloadTask extends AbsDownloadTask {

    /**
     * Bytes read per chunk; progress and the interrupt check run once per chunk.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * HTTP status returned when the requested range starts at or past the end of the resource.
     */
    private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;

    /**
     * One client is shared by every task, so they share its connection pool; the read timeout
     * applies to the wait between bytes, not to the whole download.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Volatile because onInterrupt reads it from a thread other than the one running download; it
     * is null whenever no request is in flight.
     */
    private volatile Call mCall;

    public HttpDownloadTask(Context context, DownloadRequest request) {
        super(context, request);
    }

    /**
     * 服务器响应成功后调用
     *
     * @param length 文件总大小，未知时为 -1
     */
    protected void onRequestOk(long length) {
        setTotalSize(length);
        notifyRunning();
    }

    @Override
    protected void onInterrupt() {
        // Copied to a local so the null check and cancel use the same call even if download clears
        // the field at the same moment.
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected void download() throws PauseException, StopException, DownloadErrorException {
        String path = getSaveFilePath();
        if (path == null || path.length() == 0) {
            throw error(ERROR_FILE, "Download path is empty", null);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw error(ERROR_FILE, "Cannot create directory " + dir, null);
        }

        // Resume from the saved size, but never past what the file really holds.
        long start = getCurrentSize();
        // Example: saved size 5000 but the file holds 3000 bytes, so start becomes 3000; if the
        // file is missing, start is 0.
        if (!file.exists()) {
            start = 0L;
        } else if (file.length() < start) {
            start = file.length();
        }

        // Lets a 416 restart the download from byte 0 at most once; a second 416 is reported as a
        // server error.
        boolean retried = false;
        while (true) {
            Request request;
            try {
                Request.Builder builder = new Request.Builder().url(getDownloadUrl()).get();
                if (start > 0) {
                    // With start 3000 this asks for "bytes=3000-", from byte 3000 to the end.
                    builder.header("Range", "bytes=" + start + "-");
                }
                request = builder.build();
            } catch (RuntimeException e) {
                // Request.Builder.url throws an IllegalArgumentException for a malformed URL,
                // which is reported here as a request error.
                throw error(ERROR_REQUEST, "Invalid download url: " + getDownloadUrl(), e);
            }

            Call call = sClient.newCall(request);
            // Published before execute so that onInterrupt can cancel this call while it blocks.
            mCall = call;
            Response response = null;
            try {
                // Catches an interrupt that arrived before mCall was set, when it could not yet
                // cancel anything.
                checkInterrupt();
                try {
                    response = call.execute();
                } catch (IOException e) {
                    // Cancelling the call makes execute throw IOException, so checkInterrupt gets
                    // the first chance to report it before it is treated as a network error.
                    checkInterrupt();
                    throw error(ERROR_NETWORK, "Network error: " + e.getMessage(), e);
                }

                int code = response.code();
                if (code == HTTP_RANGE_NOT_SATISFIABLE && start > 0) {
                    long totalSize = getTotalSize();
                    // Example: total 1000 and start 1000 means the file is already whole, so it is
                    // marked complete without reading a body.
                    if (totalSize > 0 && start == totalSize) {
                        // The file was already complete.
                        setCurrentSize(start);
                        onRequestOk(totalSize);
                        return;
                    }
                    if (retried) {
                        throw error(ERROR_REQUEST, "Server error: " + code, null);
                    }
                    retried = true;
                    // continue still runs the finally block, which closes this response and clears
                    // mCall before the new request is made.
                    start = 0L;
                    continue;
                }

                ResponseBody body = response.body();
                long totalSize;
                if (code == 206 && start > 0) {
                    // Example: "bytes 3000-9999/10000" gives 10000; without a usable header, start
                    // plus a remaining length of 7000 gives the same total.
                    totalSize = parseTotalSize(response.header("Content-Range"));
                    if (totalSize < 0 && body != null && body.contentLength() >= 0) {
                        totalSize = start + body.contentLength();
                    }
                } else if (code == 200) {
                    // The server ignored the range: start over.
                    start = 0L;
                    // A 200 carries the whole file, so start drops to 0; contentLength is -1 when
                    // the server does not state it.
                    totalSize = body != null ? body.contentLength() : -1L;
                } else {
                    throw error(ERROR_REQUEST, "Server error: " + code, null);
                }
                if (body == null) {
                    throw error(ERROR_REQUEST, "Empty response", null);
                }

                // The current size is reset to start before onRequestOk records the total, which
                // may be -1, and reports the task as running.
                setCurrentSize(start);
                onRequestOk(totalSize);
                writeFile(file, start, body.byteStream());
                return;
            } finally {
                // Runs on return, throw and continue alike, so onInterrupt never cancels a
                // finished call and every response's connection is released.
                mCall = null;
                if (response != null) {
                    response.close();
                }
            }
        }
    }

    private void writeFile(File file, long start, InputStream in)
            throws PauseException, StopException, DownloadErrorException {
        RandomAccessFile out = null;
        try {
            try {
                out = new RandomAccessFile(file, "rw");
                // Truncating to start drops stale bytes past the resume point; after a 200 restart
                // this empties the old file.
                out.setLength(start);
                out.seek(start);
            } catch (IOException e) {
                throw error(ERROR_FILE, "Cannot write file: " + e.getMessage(), e);
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            long currentSize = start;
            while (true) {
                checkInterrupt();
                int len;
                try {
                    len = in.read(buffer);
                } catch (IOException e) {
                    checkInterrupt();
                    throw error(ERROR_NETWORK, "Network error: " + e.getMessage(), e);
                }
                if (len == -1) {
                    break;
                }
                try {
                    out.write(buffer, 0, len);
                } catch (IOException e) {
                    throw error(ERROR_FILE, "Cannot write file: " + e.getMessage(), e);
                }
                currentSize += len;
                setCurrentSize(currentSize);
                updateProgress();
            }

            long totalSize = getTotalSize();
            // Checked only when the total is known: total 10000 with a stream ending at 9000 is
            // reported as a network error.
            if (totalSize > 0 && currentSize < totalSize) {
                throw error(ERROR_NETWORK, "Download incomplete", null);
            }
        } finally {
            if (out != null) {
                try {
                    // A failure on close is ignored and does not replace the result of the write.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Sets the code and returns the exception, not throwing it, so callers can write throw
     * error(...).
     */
    private DownloadErrorException error(int code, String message, Throwable cause) {
        setErrorCode(code);
        return cause == null ? new DownloadErrorException(message) : new DownloadErrorException(message, cause);
    }

    /**
     * "bytes 100-999/1000" 中的 1000；未知时为 -1
     */
    private static long parseTotalSize(String contentRange) {
        if (contentRange != null) {
            // Takes the text after the last '/'; a null header or a non-numeric total such as "*"
            // gives -1.
            int index = contentRange.lastIndexOf('/');
            if (index >= 0) {
                try {
                    return Long.parseLong(contentRange.substring(index + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -1L;
    }
}
