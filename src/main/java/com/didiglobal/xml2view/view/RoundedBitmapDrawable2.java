/*
 * Draws a bitmap as a rounded rectangle. A BitmapShader on the fill paint is stretched onto the
 * current bounds at every draw. When a border width above zero is set, the same rounded path is
 * stroked with a second paint. Instances are made through create, and the setters change the
 * border later.
 */
package com.didiglobal.xml2view.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A bitmap scaled to the drawable's bounds, clipped to the card view's corner radii, with a border. */
public class RoundedBitmapDrawable2 extends Drawable {

    private final Bitmap bitmap;
    private final CornerRadii cornerRadii;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    private RoundedBitmapDrawable2(Bitmap bitmap, CornerRadii cornerRadii) {
        this.bitmap = bitmap;
        // Without radii, every corner is 0 and the picture stays square.
        this.cornerRadii = cornerRadii == null ? new CornerRadii() : cornerRadii;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static RoundedBitmapDrawable2 create(Bitmap bitmap, CornerRadii cornerRadii) {
        return new RoundedBitmapDrawable2(bitmap, cornerRadii);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        Matrix matrix = new Matrix();
        // FILL scales each axis separately: a 100x50 bitmap in 200x200 bounds is scaled 2 in x and
        // 4 in y.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
        Path path = new Path();
        path.addRoundRect(bounds, cornerRadii.toArray(), Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The stroke is centred on the path edge, so half its width falls outside the bounds.
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the picture takes the alpha; the border keeps its own colour's alpha.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
