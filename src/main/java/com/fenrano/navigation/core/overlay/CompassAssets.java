/*
 * Supplies compass artwork for the map in a day or a night variant, chosen by the night flag. Each
 * getter first calls loadBitmaps, which loads only the still-missing assets of the current variant
 * and keeps them in fields, so a successfully loaded asset is not read again. setNight only flips
 * the flag; the other variant's images are loaded on the next getter call. getCompassIcon returns
 * a descriptor built from a light image, while getCompassDescriptor wraps the five compass images
 * in a new CompassDescriptor on every call.
 */
package com.fenrano.navigation.core.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.MapAssets;
import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.a_2;
import com.didi.map.outer.model.b;

public final class CompassAssets {
    /**
     * Stores the application context instead of the caller's context object.
     */
    private final Context appContext;
    private Bitmap compassBitmap;
    private Bitmap compassBitmapNight;

    private Bitmap northBitmap;
    private Bitmap northBitmapNight;
    private Bitmap southBitmap;
    private Bitmap southBitmapNight;
    private Bitmap eastBitmap;
    private Bitmap eastBitmapNight;
    private Bitmap westBitmap;
    private Bitmap westBitmapNight;
    private a_2 compassNightDescriptor;
    private a_2 compassDayDescriptor;
    private boolean night;

    /**
     * Base names under "navi/" for the images behind getCompassIcon's day and night descriptors.
     */
    String dayLightName = "red_green_light.png";
    String nightLightName = "red_green_light_night.png";

    public CompassAssets(Context context) {
        appContext = context.getApplicationContext();
    }

    public a_2 getCompassIcon() {
        loadBitmaps();
        // Returns the descriptor for the current flag; each variant's descriptor is created once
        // and then reused.
        return night ? compassNightDescriptor : compassDayDescriptor;
    }

    public void setNight(boolean night){
        if(this.night != night){
            this.night = night;
        }
    }

    private void loadBitmaps() {
        // A field that is still null because loading failed is tried again on the next call.
        if (night) {
            if (compassBitmapNight == null) {
                compassBitmapNight = loadBitmap(appContext, "hawaii_compass_night.png");
            }
            if (northBitmapNight == null) {
                northBitmapNight =loadBitmap(appContext, "hawaii_north_night.png");
            }
            if (southBitmapNight == null) {
                southBitmapNight = loadBitmap(appContext, "hawaii_south_night.png");
            }
            if (eastBitmapNight == null) {
                eastBitmapNight = loadBitmap(appContext, "hawaii_east_night.png");
            }
            if (westBitmapNight == null) {
                westBitmapNight = loadBitmap(appContext, "hawaii_west_night.png");
            }
            if(compassNightDescriptor == null){
                compassNightDescriptor = b.a(loadBitmap(appContext, "navi/"+nightLightName));
            }

        } else {
            if (compassBitmap == null) {
                compassBitmap = loadBitmap(appContext, "hawaii_compass.png");
            }
            if (northBitmap == null) {
                northBitmap = loadBitmap(appContext, "hawaii_north.png");
            }
            if (southBitmap == null) {
                southBitmap = loadBitmap(appContext, "hawaii_south.png");
            }
            if (eastBitmap == null) {
                eastBitmap = loadBitmap(appContext, "hawaii_east.png");
            }
            if (westBitmap == null) {
                westBitmap = loadBitmap(appContext, "hawaii_west.png");
            }
            if(compassDayDescriptor == null){
                compassDayDescriptor = b.a(loadBitmap(appContext, "navi/"+dayLightName));
            }
        }
    }

    /**
     * Builds a new descriptor on each call from the cached bitmaps of the current variant; any
     * bitmap that is still null is passed to b.a as null.
     */
    public CompassDescriptor getCompassDescriptor() {
        loadBitmaps();
        if (!night) {
            return new CompassDescriptor(b.a(compassBitmap, false),
                b.a(northBitmap, false),
                b.a(southBitmap, false),
                b.a(eastBitmap, false),
                b.a(westBitmap, false)
            );
        } else {
            return new CompassDescriptor(b.a(compassBitmapNight, false),
                b.a(northBitmapNight, false),
                b.a(southBitmapNight, false),
                b.a(eastBitmapNight, false),
                b.a(westBitmapNight, false)
            );
        }
    }

    /**
     * A null from MapAssets is returned as is; only a loaded bitmap goes through
     * MapUtil.adaptFromXhResource.
     */
    private static Bitmap loadBitmap(Context context, String fileName) {
        Bitmap bitmap = MapAssets.bitmap(context, fileName);
        if (bitmap != null) {
            bitmap = MapUtil.adaptFromXhResource(bitmap);
        }
        return bitmap;
    }
}
