// Stand-in for enrique's StackBlurManager (not served): blurs the given Bitmap with a box blur (horizontal then vertical pass) into a new Bitmap; no native/RenderScript paths or file saving.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {
    private final Bitmap mImage;

    public StackBlurManager(Bitmap image) {
        mImage = image;
    }

    public Bitmap process(int radius) {
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int[] pixels = new int[w * h];
        int[] pass = new int[w * h];
        mImage.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, pass, w, h, radius, 1, w);
        blur(pass, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Averages each pixel of every line with its neighbours within radius along that line.
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
