// Stand-in for NativeStackBlur (com.commit451.nativestackblur): the same stack blur, in plain Java.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

import java.util.Arrays;

public final class NativeStackBlur {

    private NativeStackBlur() {
    }

    /**
     * Blurs with a triangular ("stack") kernel of the given radius, first along the rows and then
     * along the columns. Edge pixels are repeated beyond the border.
     *
     * @return a new ARGB_8888 bitmap; the original is left as it is
     */
    public static Bitmap process(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1) {
            int[] rows = new int[pixels.length];
            for (int shift = 0; shift < 32; shift += 8) {
                blurLines(pixels, rows, height, width, width, 1, radius, shift);
            }
            Arrays.fill(pixels, 0);
            for (int shift = 0; shift < 32; shift += 8) {
                blurLines(rows, pixels, width, height, 1, width, radius, shift);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Blurs one 8-bit channel (at bit {@code shift}) of every line and ORs the result into dst.
     * Line l starts at l * lineStep; its pixels are step apart.
     *
     * The weighted sum S(x) = sum of (r + 1 - |i|) * p(x + i) for |i| <= r moves on by
     * S(x + 1) = S(x) + in(x) - out(x), where in(x) sums p(x + 1 .. x + r + 1) and out(x) sums
     * p(x - r .. x).
     */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int lineStep, int step,
            int radius, int shift) {
        int divisor = (radius + 1) * (radius + 1);
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sum = 0;
            int in = 0;
            int out = 0;
            for (int i = -radius; i <= radius; i++) {
                sum += (radius + 1 - Math.abs(i)) * channel(src, base, step, i, last, shift);
            }
            for (int i = 1; i <= radius + 1; i++) {
                in += channel(src, base, step, i, last, shift);
            }
            for (int i = -radius; i <= 0; i++) {
                out += channel(src, base, step, i, last, shift);
            }
            for (int x = 0; x < length; x++) {
                dst[base + x * step] |= (sum / divisor) << shift;
                sum += in - out;
                int next = channel(src, base, step, x + 1, last, shift);
                in += channel(src, base, step, x + radius + 2, last, shift) - next;
                out += next - channel(src, base, step, x - radius, last, shift);
            }
        }
    }

    private static int channel(int[] src, int base, int step, int x, int last, int shift) {
        int clamped = x < 0 ? 0 : (x > last ? last : x);
        return (src[base + clamped * step] >>> shift) & 0xff;
    }
}
