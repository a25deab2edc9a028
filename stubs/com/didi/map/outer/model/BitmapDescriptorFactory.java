package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): makes icons. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
