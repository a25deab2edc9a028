/*
 * Finder overlay that replaces the square frame with a full-width horizontal band, dims the areas
 * above and below it, and animates a pulsing bar with optional tip text. updateFramingRect sets
 * the band and the centre point that drawLaser reads. drawLaser then schedules its own redraw
 * every 80 ms.
 */
package com.didiglobal.driver.barcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.didiglobal.driver.au.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class BarcodeViewFinderView extends ViewFinderView {

    /**
     * One pulse rises from transparent to opaque and back over eight frames, so at 80 ms per frame
     * a cycle takes about 640 ms.
     */
    private static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};

    private int laserIndex;

    /**
     * Pixel gap between the bar centre and the tip baseline, converted once from 25 dp in
     * initPaints.
     */
    private int tipsOffset;
    private int centerX;
    private int centerY;
    private boolean scanTipsVisible;
    private String scanTips = "";
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarcodeViewFinderView(Context context) {
        super(context);
        initPaints();
    }

    public BarcodeViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        // Centre alignment makes the x given to drawText the middle of the text, so passing
        // centerX centres the tip.
        textPaint.setTextAlign(Paint.Align.CENTER);
        tipsOffset = dpToPx(getContext(), 25);

        maskPaint.setColor(getResources().getColor(R.color.cs_color_70000000));
    }

    /**
     * No border is drawn.
     */
    @Override
    public void drawViewFinderBorder(Canvas canvas) {
    }

    @Override
    public synchronized void updateFramingRect() {
        super.updateFramingRect();
        centerX = getWidth() / 2;
        // The centre leaves out the status bar. For example, height 1920 with a status bar of 72
        // gives centerY 924, a band height of 384, top 732 and bottom 1116.
        centerY = (getHeight() - getStatusBarHeight()) / 2;

        int barcodeHeight = getHeight() / 5;

        // Edits the returned rectangle in place, so later draw passes read this band.
        Rect framingRect = getFramingRect();
        framingRect.left = 0;
        framingRect.right = getWidth();
        framingRect.top = centerY - barcodeHeight / 2;
        framingRect.bottom = centerY + barcodeHeight / 2;
    }

    @Override
    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = getFramingRect();
        float topOffset = framingRect.top;
        canvas.drawRect(0, 0, width, topOffset, maskPaint);
        // Only the areas above and below are dimmed, because the band spans the full width and
        // leaves no sides to mask.
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);
    }

    @Override
    public void drawLaser(Canvas canvas) {
        // setColor also resets alpha from the colour, so the pulse alpha has to be applied after
        // it on every frame.
        mLaserPaint.setColor(getResources().getColor(R.color.cs_color_FF6F26));

        // Pulsing horizontal bar across the vertical center of the frame
        Rect framingRect = getFramingRect();
        mLaserPaint.setAlpha(LASER_ALPHAS[laserIndex]);
        laserIndex = (laserIndex + 1) % LASER_ALPHAS.length;
        canvas.drawRect(framingRect.left + 2, centerY - 5,
                framingRect.right - 1, centerY + 5, mLaserPaint);
        // TextUtils.isEmpty also treats a null text from setScanTips as empty.
        if (!TextUtils.isEmpty(scanTips) && scanTipsVisible) {
            canvas.drawText(scanTips, centerX, centerY + tipsOffset, textPaint);
        }

        // Redraws only the band plus a 10 px margin after 80 ms, which keeps the pulse running for
        // as long as frames keep being drawn.
        postInvalidateDelayed(80, framingRect.left - 10, framingRect.top - 10,
                framingRect.right + 10, framingRect.bottom + 10);
    }

    public void setScanTips(String scanTips) {
        this.scanTips = scanTips;
    }

    public void setScanTipsVisible(boolean visible) {
        scanTipsVisible = visible;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system dimension is missing, and the height then stays
        // 0.
        int resIdStatusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resIdStatusBar > 0) {
            result = getResources().getDimensionPixelSize(resIdStatusBar);
        }
        return result;
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result; for example, 25 dp at density 2.625 gives 66.125, which
        // truncates to 66.
        return (int) (dp * density + 0.5f);
    }
}
