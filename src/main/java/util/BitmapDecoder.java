package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸采样解码图片, 避免大图占用过多内存
 */
public final class BitmapDecoder {

    /**
     * Longest side the decoded bitmap may have.
     */
    private static final int MAX_SIDE = 1280;

    private BitmapDecoder() {
    }

    /**
     * Decodes the file with the smallest power-of-two sample size that brings the longest side
     * to MAX_SIDE or less, e.g. a 4000x3000 photo comes back 1000x750. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
