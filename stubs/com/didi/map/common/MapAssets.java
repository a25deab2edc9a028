package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the map SDK's asset loader (outside code that no registry serves): decodes a bitmap
 * from the app's assets; null when the asset is missing.
 */
public final class MapAssets {
    private MapAssets() {
    }

    public static Bitmap bitmap(Context context, String fileName) {
        return bitmap(context, fileName, null);
    }

    /** With options that only ask for bounds, fills them in and returns null. */
    public static Bitmap bitmap(Context context, String fileName, BitmapFactory.Options options) {
        if (context == null || fileName == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
