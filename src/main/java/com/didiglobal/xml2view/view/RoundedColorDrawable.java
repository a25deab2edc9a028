/*
 * Paints its bounds as one rounded rectangle in a single colour, with the corner radii taken from
 * a CornerRadii. The path is rebuilt from the current bounds on each draw, and alpha and colour
 * filter go straight to the one paint that draw uses.
 */
package com.didiglobal.xml2view.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A solid colour with the card view's corner radii. */
public class RoundedColorDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CornerRadii cornerRadii;

    public RoundedColorDrawable(int color, CornerRadii cornerRadii) {
        paint.setColor(color);
        // A null radii object is replaced by a fresh CornerRadii, so draw never has to check for
        // null.
        this.cornerRadii = cornerRadii == null ? new CornerRadii() : cornerRadii;
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(getBounds()), cornerRadii.toArray(), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
