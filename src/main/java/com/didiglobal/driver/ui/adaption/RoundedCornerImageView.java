/*
 * Draws an image clipped to a rounded rectangle that covers the view's measured size. Every
 * constructor creates the path and the bounds and reads an optional radius attribute. onMeasure
 * keeps the bounds current, and onDraw rebuilds the path from them before each draw.
 */
package com.didiglobal.driver.ui.adaption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didiglobal.R;

public class RoundedCornerImageView extends ImageView {
    private Path path;
    private RectF bounds;
    private int viewWidth;
    private int viewHeight;

    /**
     * Corner radius in pixels; zero or less turns clipping off.
     */
    public float radius = 6;

    public RoundedCornerImageView(Context context) {
        super(context);
        this.initAttributes(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The bounds follow the measured size, so the clip covers the whole view: a 300 by 120
        // view gives a rectangle from (0,0) to (300,120).
        bounds.set(0, 0, viewWidth, viewHeight);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        path = new Path();
        bounds = new RectF(0, 0, 0, 0);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView);
            // Index 0 is the radius entry of the styleable; when it is absent, the default of 6 is
            // kept.
            radius = typedArray.getDimension(0, radius);
            typedArray.recycle();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    // Clips the drawing to a rounded rectangle of the measured bounds.
    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // Reset first so that paths from earlier draws do not build up.
            path.reset();
            path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
