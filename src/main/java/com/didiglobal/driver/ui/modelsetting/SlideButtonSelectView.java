/*
 * Draws, on every frame and from the current size, a fully rounded bar over the top five sixths of
 * the view and a downward triangle filling the bottom sixth, both in one color taken from the
 * resources.
 */
package com.didiglobal.driver.ui.modelsetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.didiglobal.driver.au.R;

/**
 * The slider of a slide switch: a rounded bar covering the selected cell, with a small arrow
 * pointing down under its middle.
 */
public class SlideButtonSelectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final Path arrow = new Path();

    public SlideButtonSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.driver_base_button_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a view 60 px high, the arrow is 10 px high and 20 px wide, and the bar is 50 px high
        // with 25 px end radii.
        float arrowHeight = getHeight() / 6f;
        bar.set(0, 0, getWidth(), getHeight() - arrowHeight);
        float radius = bar.height() / 2;
        canvas.drawRoundRect(bar, radius, radius, paint);
        float middle = getWidth() / 2f;
        // The path is reused between draws, so without the reset the old arrow would stay in it.
        arrow.reset();
        arrow.moveTo(middle - arrowHeight, bar.bottom);
        arrow.lineTo(middle + arrowHeight, bar.bottom);
        arrow.lineTo(middle, getHeight());
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
