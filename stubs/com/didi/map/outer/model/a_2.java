package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): an icon (short name). */
public class a_2 {
    private final Bitmap bitmap;

    public a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
