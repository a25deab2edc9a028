/*
 * Stand-in for the map SDK's icon factory (outside code that no registry serves): marker icons
 * from a bitmap or a drawable resource, as BitmapDescriptorFactory makes them.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;

public final class IconFactory {
    private IconFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        return BitmapDescriptorFactory.fromResource(context, resId);
    }
}
