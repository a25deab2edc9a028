/*
 * Draws the source bitmap through a BitmapShader into a pooled bitmap of the same size, filling
 * only a rounded rectangle inset by the margin, so pixels outside it stay transparent. The corner
 * type decides whether the two bottom corners get the radius or stay square. updateDiskCacheKey,
 * equals and hashCode all use the same three values, so Glide shares cached results only between
 * transformations with equal settings.
 */
package com.didiglobal.driver.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds the image's corners by a radius, inset by a margin: all of
 * them, or only the top two (a card's title image).
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size; outWidth and outHeight are not used here.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Without alpha, the corners cut away could not stay transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the shader, the path shows the image's pixels at their own coordinates, since
        // bitmap and canvas are the same size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A margin of 5 on a 100 x 60 image gives the area from (5, 5) to (95, 55); the 5-pixel
        // band outside it is not drawn.
        RectF area = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float bottom = cornerType == CornerType.TOP ? 0 : r;
        Path path = new Path();
        // The eight values are x and y radii per corner, clockwise from the top left: top-left,
        // top-right, bottom-right, bottom-left; TOP sets the last two corners to 0.
        path.addRoundRect(area, new float[]{r, r, r, r, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text holds all three settings, so changing any of them, or this text, gives a
        // different cache key.
        messageDigest.update(("RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // The values are joined without separators, so radius 1 with margin 23 and radius 12 with
        // margin 3 hash alike; equals still tells them apart.
        return ("RoundedCornersTransformation" + radius + margin + cornerType).hashCode();
    }
}
