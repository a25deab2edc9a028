/*
 * Draws a filled, anti-aliased circle and lets callers fade it by alpha. Its color comes from the
 * DotItemView styleable attribute at index 0, with a color resource as the fallback.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didiglobal.R;

public class DotItemView extends View {

    private int color;
    private Paint paint;

    public DotItemView(Context context) {
        this(context, null);
    }

    public DotItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DotItemView);
        int defColor = getContext().getResources().getColor(com.didiglobal.driver.au.R.color.home_control_panel_background);
        color = array.getColor(0, defColor);
        array.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division sets both the center and the radius, which is half the width; a 21 by
        // 21 view gives center (10, 10) and radius 10.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    public void setDotAlpha(float alpha) {
        // alpha is a fraction from 0 to 1, scaled to 0–255 and truncated, so 0.5 gives 127.
        paint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    public int getColor() {
        return color;
    }
}
