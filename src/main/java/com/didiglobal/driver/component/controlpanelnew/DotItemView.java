/*
 * Draws a filled anti-aliased circle centered in the view, in a color read from the DotItemView
 * styleable with a green default; setAlphaFraction fades it by changing the paint alpha and
 * redrawing.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didiglobal.R;

public class DotItemView extends View {

    private Paint paint;
    private int color;
    public DotItemView(Context context) {
        this(context, null);
    }

    public DotItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotItemView);
        // Index 0 is the first attribute of the styleable; with no attributes set, the green
        // resource color is used.
        color = ta.getColor(0, getContext().getResources().getColor(com.didiglobal.driver.au.R.color.global_homepage_control_panel_green));
        ta.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius follows the width only: a 20 by 30 view draws a circle of radius 10 centered
        // at (10, 15).
        float radios = cx;
        canvas.drawCircle(cx, cy, radios, paint);
    }

    public void setAlphaFraction(float fraction) {
        // A fraction from 0 to 1 maps to alpha 0 to 255; for example 0.5 gives 127 after the int
        // cast truncates.
        paint.setAlpha((int) (fraction * 255));
        invalidate();
    }

    public int getColor() {
        return color;
    }
}
