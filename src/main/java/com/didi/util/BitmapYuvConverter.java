/*
 * Converts a bitmap to an NV21 buffer with real luma and flat neutral chroma, padding odd
 * dimensions up to even ones.
 */
package com.didi.util;

import android.graphics.Bitmap;

import java.util.Arrays;

public class BitmapYuvConverter {

    /**
     * Pixels are read as packed ARGB with inputWidth as the stride. A 3x3 input gives a 4x4 frame
     * of 24 bytes: 16 luma bytes and 8 chroma bytes set to 128, with the padding column and row
     * left at 0. The bitmap is recycled, so callers must not use it afterwards.
     */
    public static byte[] bitmapToNv21(int inputWidth, int inputHeight, Bitmap bitmap) {
        int[] argb = new int[inputWidth * inputHeight];

        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        int requiredWidth = inputWidth % 2 == 0 ? inputWidth : inputWidth + 1;
        int requiredHeight = inputHeight % 2 == 0 ? inputHeight : inputHeight + 1;

        int byteLength = requiredWidth * requiredHeight * 3 / 2;
        byte[] yuv = new byte[byteLength];
        // The luma plane is written with requiredWidth bytes per row; chroma is neutral.
        fillLumaPlane(yuv, argb, inputWidth, inputHeight);
        Arrays.fill(yuv, requiredWidth * requiredHeight, byteLength, (byte) 128);

        bitmap.recycle();

        return yuv;
    }

    private static void fillLumaPlane(byte[] yuv, int[] argb, int width, int height) {
        int yIndex = 0;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (argb[index] & 0xff0000) >> 16;
                int G = (argb[index] & 0xff00) >> 8;
                int B = argb[index] & 0xff;
                index ++ ;

                // BT.601 luma in fixed point (coefficients scaled by 256)
                int Y = (77 * R + 150 * G + 29 * B) >> 8;
                yuv[yIndex] = (byte) Math.max(0, Math.min(Y, 255));
                yIndex++;
            }
            // Skipping one byte at the end of each row of odd width keeps the rows aligned and
            // leaves the padding column at 0.
            if (width % 2 != 0) {
                yIndex++;
            }
        }
    }
}
