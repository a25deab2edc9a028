package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

import com.didi.map.common.MapAssets;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the base of the bubble bitmap loaders: a bitmap cache, asset sizes and text measuring. */
public abstract class BaseBubbleBitmapLoader {
    protected final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    protected BaseBubbleBitmapLoader(Context context) {
        this.context = context;
    }

    /** Makes the bitmap of one overlay rectangle of the bubble. */
    public abstract Bitmap loadBitmap(Bubble bubble, int position);

    protected Bitmap getCacheBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    protected void putCacheBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    /** The width and height of an asset image; zeros when it is missing. */
    public int[] getBitmapWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /** The width and height of the text at the size in dp. */
    public float[] calculateTextWidthAndHeight(String text, int sizeDp) {
        if (text == null) {
            return new float[]{0, 0};
        }
        Paint paint = new Paint();
        paint.setTextSize(sizeDp * context.getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new float[]{paint.measureText(text), bounds.height()};
    }
}
