/*
 * Bitmap helpers for scaling to screen density, scaling to a target box, and decoding an image
 * from the app's assets. scaleBitmapForDensity treats density 3.0 as the baseline and passes the
 * computed size to scaleBitmap, which picks one uniform factor and builds the result with
 * Bitmap.createBitmap.
 */
package com.fenrano.navigation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap scaleBitmapForDensity(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Density 2.0 gives a factor of 2/3, so a 90x60 bitmap targets 60x40. Density 3.0 returns
        // the input unchanged.
        float scaleValue = density / 3.0f;
        if (scaleValue == 1.0f) {
            return bitmap;
        }
        float realW = bitmap.getWidth() * scaleValue;
        float realH = bitmap.getHeight() * scaleValue;
        return scaleBitmap(bitmap, realW, realH, ImageView.ScaleType.CENTER_CROP, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float w, float h, ImageView.ScaleType sc, boolean matrix) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();
        float cDraWidht = w;
        float cDrawHeight = h;
        float bRatio = bWidth / bHeight;
        float cRatio = cDraWidht / cDrawHeight;
        float scale = 1.f;
        // CENTER_CROP picks the larger of the two factors so the result covers the box; any other
        // ScaleType picks the smaller so it fits inside. For 200x100 into 100x100, bRatio 2 >
        // cRatio 1, so crop uses 100/100 = 1.0 and returns the bitmap as is, while fit uses
        // 100/200 = 0.5.
        if (sc == ImageView.ScaleType.CENTER_CROP) {
            if (bRatio > cRatio) {
                scale = cDrawHeight / bHeight;
            } else {
                scale = cDraWidht / bWidth;
            }
        } else {
            if (bRatio < cRatio) {
                scale = cDrawHeight / bHeight;
            } else {
                scale = cDraWidht / bWidth;
            }
        }

        if (scale == 1.f) {
            return bitmap;
        }

        // The whole bitmap is scaled, never cropped; the box only decides the factor. Returns null
        // if createBitmap throws IllegalArgumentException or OutOfMemoryError.
        Matrix m = new Matrix();
        m.setScale(scale, scale);

        Bitmap ret = null;
        try {
            ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, matrix);
        } catch (IllegalArgumentException ex) {
        } catch (OutOfMemoryError er) {
        }

        return ret;
    }

    /**
     * Returns null if the asset cannot be opened or decoded; the exception is only printed.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
