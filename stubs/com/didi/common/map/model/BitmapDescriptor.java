package com.didi.common.map.model;

import android.graphics.Bitmap;

/** Stand-in for the map SDK (a renderer that is not rebuilt): an image for a marker. */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The bitmap. */
    public Bitmap a() {
        return bitmap;
    }
}
