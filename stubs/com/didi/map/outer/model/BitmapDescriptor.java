package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): an icon under its full name. */
public class BitmapDescriptor extends a_2 {
    public BitmapDescriptor(Bitmap bitmap) {
        super(bitmap);
    }
}
