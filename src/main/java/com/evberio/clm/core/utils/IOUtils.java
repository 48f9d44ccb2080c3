package com.evberio.clm.core.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO流工具类
 */
public final class IOUtils {

    private static final String TAG = IOUtils.class.getSimpleName();

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Reads the stream to its end as UTF-8. The stream is left open.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeStream(in, out);
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * Copies in to out until the end of in. Neither stream is closed.
     */
    public static void writeStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /**
     * Copies in to out with a buffer of bufferSize bytes. Errors are logged, not thrown; the
     * result is false when the copy failed part way.
     */
    public static boolean writeStream(InputStream in, OutputStream out, int bufferSize) {
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE];
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Write stream fail: " + e.getMessage());
            return false;
        }
    }
}
