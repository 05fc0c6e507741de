package com.vallevel.rbt.baseline.utils;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in memory with a box blur, first horizontally and then vertically.
 */
public class BlurBuilder {

    /**
     * Returns a blurred copy of sentBitmap, shrunk by scale first (2 gives half the width and
     * height, which also doubles the blur as seen on screen). radius is the blur radius in pixels
     * of the shrunk copy; below 1 the copy is returned unblurred. The source is left unchanged.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(sentBitmap.getWidth() / scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() / scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        blurPass(pixels, buffer, width, height, radius, 1, width);
        blurPass(buffer, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along lines of the image. Each of the lineCount lines holds length
     * pixels, step apart within the line and lineStep apart from one line to the next; edge
     * pixels are repeated beyond the ends.
     */
    private static void blurPass(int[] in, int[] out, int length, int lineCount, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[start + clamp(i, length) * step];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.min(Math.max(index, 0), length - 1);
    }
}
