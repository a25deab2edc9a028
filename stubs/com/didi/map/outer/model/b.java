package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the icon factory (short name). */
public final class b {
    private b() {
    }

    /** An icon of the bitmap. */
    public static a_2 a(Bitmap bitmap) {
        return new a_2(bitmap);
    }

    /** An icon of the bitmap; the flag asks the renderer to scale it (nothing is scaled here). */
    public static a_2 a(Bitmap bitmap, boolean scale) {
        return new a_2(bitmap);
    }
}
