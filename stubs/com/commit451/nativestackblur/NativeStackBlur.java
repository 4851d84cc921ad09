// Stand-in for the NativeStackBlur library, which Maven Central does not serve (its native code
// could not load on the JVM either): a box blur in Java with the same call.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {
    /** Returns a new bitmap blurred by radius; the source stays as it was. */
    public static Bitmap process(Bitmap source, int radius) {
        Bitmap blurred = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return blurred;
        }
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        // A flat box average, not the library's weighted stack blur, so the pixels differ from the
        // library's output.
        blurRows(pixels, turned, width, height, radius);
        blurRows(turned, pixels, height, width, radius);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Averages each row over 2 * radius + 1 pixels and writes it out as a column. */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                        | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int i = 0; i < 4; i++) {
            sum[i] += sign * ((pixel >>> (24 - 8 * i)) & 0xff);
        }
    }
}
