/*
 * Decodes images from streams, files, descriptors and resources into bitmaps cropped and scaled
 * toward a requested size, and also rotates bitmaps by EXIF orientation and saves them as
 * size-capped JPEG. decodeInputStream is the core path. A bounds-only pass learns the image size
 * and a crop rectangle is chosen. A region decoder reads that crop with an integer sample size, or
 * a full decode is cropped in memory if the region decoder fails. A filtered draw then scales the
 * result to the exact target. The decodeSampledBitmapFrom* wrappers all call it with a centred,
 * non-max crop, while getResizedBitmap chains calculateInSampleSize, a file decode and
 * rotateBitmap.
 */
package com.evberio.clm.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Expects options filled by a bounds-only decode and returns a power of two. It halves both
     * sides once, then doubles the factor while both halves divided by it still exceed the
     * request, so the decoded image stays at least as large as requested. Example: 4000x3000 with
     * a 1000x750 request gives halves of 2000x1500, and at factor 2 the height 750 is no longer
     * above 750, so 2 is returned. An image that already fits gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            height /= 2;

            for (width /= 2; height / inSampleSize > reqHeight && width / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the output is at most 300 KB (never below 10).
     */
    public static int compressImage(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // Each pass re-encodes into the reset buffer, and this test reads the last pass's output,
        // but quality is lowered right after encoding. So if the output at 90 is the first at or
        // under 300 KB, 80 is returned. If the first encode at 100 already fits, 100 is returned,
        // and at 10 the loop stops whatever the size.
        while (stream.toByteArray().length / 1024 > 300) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            if (quality == 10) {
                quality = 10;
                break;
            }

            quality -= 10;
        }

        return quality;
    }

    /**
     * Returns null when the stream is null, the bounds pass reports a zero size, the crop rounds
     * to an empty rectangle, or both decode attempts fail. A non-positive reqWidth or reqHeight
     * skips cropping and scaling entirely. The alignment values are fractions of the spare space:
     * 0 keeps the left or top edge, 0.5 centres, and 1 keeps the right or bottom edge.
     */
    public static Bitmap decodeInputStream(InputStream stream, int reqWidth, int reqHeight, boolean useMaxCrop,
            float horizontalAlign, float verticalAlign) {
        if (stream == null) {
            Log.e(TAG, "default wallpaper input stream is null");
            return null;
        } else if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // The bounds pass reads the stream, so each decode below starts again from this mark.
            stream = new BufferedInputStream(stream);
            // The Integer.MAX_VALUE limit keeps the mark valid however many bytes the bounds pass
            // reads, at the cost of buffering them in memory.
            stream.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(stream, (Rect) null, boundsOptions);
            if (boundsOptions.outWidth != 0 && boundsOptions.outHeight != 0) {
                int imageWidth = boundsOptions.outWidth;
                int imageHeight = boundsOptions.outHeight;
                // Capping at the image size means a small image is never scaled up beyond its own
                // dimensions.
                int targetWidth = Math.min(imageWidth, reqWidth);
                int targetHeight = Math.min(imageHeight, reqHeight);
                RectF cropRectF;
                // Max crop takes the largest region with the target's aspect ratio. Otherwise the
                // crop is exactly target-sized and placed by the alignment. For example, an image
                // 1000 wide with a target of 600 and an alignment of 0.5 gives a crop from 200 to
                // 800.
                if (useMaxCrop) {
                    cropRectF = getMaxCropRect(imageWidth, imageHeight, targetWidth, targetHeight, horizontalAlign,
                            verticalAlign);
                } else {
                    float left = (float) (imageWidth - targetWidth) * horizontalAlign;
                    float top = (float) (imageHeight - targetHeight) * verticalAlign;
                    cropRectF = new RectF(left, top, left + (float) targetWidth, top + (float) targetHeight);
                }

                Rect cropRect = new Rect();
                cropRectF.roundOut(cropRect);
                if (cropRect.width() > 0 && cropRect.height() > 0) {
                    BitmapRegionDecoder decoder = null;
                    // Integer division counts how many whole times the crop exceeds the target on
                    // its tighter side. A 3000x3000 crop into 1000x1000 gives 3, while a crop
                    // under twice the target gives 1, which means no sampling.
                    int sampleSize = Math.min(cropRect.width() / targetWidth, cropRect.height() / targetHeight);

                    try {
                        stream.reset();
                        // An IOException here only leaves the decoder null, so the full-decode
                        // fallback below runs.
                        decoder = BitmapRegionDecoder.newInstance(stream, true);
                    } catch (IOException e) {
                        Log.w(TAG, "cannot open region decoder for default wallpaper");
                    }

                    Bitmap bitmap;
                    if (decoder != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (sampleSize > 1) {
                            options.inSampleSize = sampleSize;
                        }

                        bitmap = decoder.decodeRegion(cropRect, options);
                        decoder.recycle();
                    } else {
                        bitmap = null;
                    }

                    // Fall back to decoding the whole image and cropping it in memory
                    if (bitmap == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (sampleSize > 1) {
                            options.inSampleSize = sampleSize;
                        }

                        Bitmap fullBitmap = null;
                        try {
                            stream.reset();
                            fullBitmap = BitmapFactory.decodeStream(stream, (Rect) null, options);
                        } catch (IOException e) {
                            // fullBitmap stays null, and the failure is logged below.
                        }
                        bitmap = fullBitmap;
                        if (fullBitmap != null) {
                            // The whole image was decoded sampled down, so the crop is scaled down
                            // with it.
                            bitmap = Bitmap.createBitmap(fullBitmap, cropRect.left / sampleSize,
                                    cropRect.top / sampleSize, cropRect.width() / sampleSize,
                                    cropRect.height() / sampleSize);
                        }
                    }

                    if (bitmap == null) {
                        Log.w(TAG, "cannot decode default wallpaper");
                        return null;
                    } else {
                        Bitmap result;
                        // The sampled bitmap can differ from the target size, so a FILL matrix
                        // stretches it to exactly targetWidth by targetHeight, and the paint's
                        // filtering smooths the result.
                        if (targetWidth > 0 && targetHeight > 0
                                && (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight)) {
                            Matrix matrix = new Matrix();
                            RectF sourceRect = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(),
                                    (float) bitmap.getHeight());
                            RectF targetRect = new RectF(0.0F, 0.0F, (float) targetWidth, (float) targetHeight);
                            matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.FILL);
                            result = Bitmap.createBitmap((int) targetRect.width(), (int) targetRect.height(),
                                    Bitmap.Config.ARGB_8888);
                            if (result != null) {
                                Canvas canvas = new Canvas(result);
                                Paint paint = new Paint();
                                paint.setFilterBitmap(true);
                                canvas.drawBitmap(bitmap, matrix, paint);
                                return result;
                            }
                            result = bitmap;
                        } else {
                            result = bitmap;
                        }

                        return result;
                    }
                } else {
                    Log.w(TAG, "crop has bad values for full size image");
                    return null;
                }
            } else {
                Log.e(TAG, "default wallpaper dimensions are 0");
                return null;
            }
        } else {
            return BitmapFactory.decodeStream(stream, (Rect) null, (BitmapFactory.Options) null);
        }
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor descriptor, int reqWidth, int reqHeight) {
        // A null descriptor yields null.
        return descriptor == null ? null
                : decodeInputStream(new FileInputStream(descriptor), reqWidth, reqHeight, false, 0.5F, 0.5F);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            // A missing file raises FileNotFoundException, which is an IOException, and so yields
            // null.
            bitmap = decodeInputStream(new FileInputStream(new File(path)), reqWidth, reqHeight, false, 0.5F, 0.5F);
        } catch (IOException e) {
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        return decodeInputStream(resources.openRawResource(resId), reqWidth, reqHeight, false, 0.5F, 0.5F);
    }

    /**
     * Builds the largest rectangle with the output's aspect ratio inside the input. It spans the
     * full height when the input is relatively wider and the full width otherwise, and the
     * alignment slides it across the leftover space. Example: 4000x3000 into 1000x1000 is wider
     * (1.33 > 1), so the crop is 3000 by 3000, and an alignment of 0.5 places it from 500 to 3500.
     */
    private static RectF getMaxCropRect(int inWidth, int inHeight, int outWidth, int outHeight, float horizontalAlign,
            float verticalAlign) {
        RectF cropRect = new RectF();
        if ((float) inWidth / (float) inHeight > (float) outWidth / (float) outHeight) {
            cropRect.top = 0.0F;
            cropRect.bottom = (float) inHeight;
            float cropWidth = outWidth * ((float) inHeight / outHeight);
            cropRect.left = (inWidth - cropWidth) * horizontalAlign;
            cropRect.right = cropRect.left + cropWidth;
        } else {
            cropRect.left = 0.0F;
            cropRect.right = (float) inWidth;
            float cropHeight = outHeight * ((float) inWidth / outWidth);
            cropRect.top = (inHeight - cropHeight) * verticalAlign;
            cropRect.bottom = cropRect.top + cropHeight;
        }

        return cropRect;
    }

    /**
     * RGB_565 uses two bytes per pixel and has no alpha. Any exception is printed and the bitmap
     * as it stood is returned, which is null if decoding failed or the unrotated bitmap if only
     * the rotation failed.
     */
    public static Bitmap getResizedBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            int degree = readPictureDegree(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inDither = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            bitmap = rotateBitmap(bitmap, degree);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag 3 to 180, 6 to 90 and 8 to 270. Normal, missing and mirrored
     * values give 0, as does a file whose EXIF cannot be read.
     */
    public static int readPictureDegree(String path) {
        int orientation;
        try {
            orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return 0;
        }

        switch (orientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns a filtered rotated copy whose bounds
     * fit the turned image, so a 90 or 270 turn swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Bitmap rotated;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degree);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            rotated = null;
        }

        return rotated;
    }

    /**
     * The directory is created if needed, and the JPEG quality comes from compressImage, so the
     * bitmap is encoded several times before the final write. A null bitmap still returns the
     * file, left empty, while an open or write failure deletes the file and returns null.
     */
    public static File saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dirPath, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            if (bitmap != null) {
                int quality = compressImage(bitmap);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                    stream.flush();
                }
            }

            return file;
        } catch (FileNotFoundException e) {
            file.delete();
            Log.e(TAG, e.getMessage());
            return null;
        } catch (IOException e) {
            file.delete();
            Log.e(TAG, e.getMessage());
            return null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }

                // The bitmap is recycled whatever the outcome, so the caller must not draw or
                // reuse it after this call.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private BitmapUtils() {
    }
}
