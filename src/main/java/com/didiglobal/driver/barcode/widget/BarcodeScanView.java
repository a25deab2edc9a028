/*
 * Scanner view that supplies a BarcodeViewFinderView, styled from colour and integer resources,
 * and ties that finder's tip text to the camera. createViewFinderView builds and keeps the finder.
 * startCamera and stopCamera then show or hide its tips, and setScanTips forwards text to it.
 */
package com.didiglobal.driver.barcode.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didiglobal.driver.au.R;

import me.dm7.barcodescanner.core.IViewFinder;

public class BarcodeScanView extends I25ZBarScannerView {

    /**
     * Set only inside createViewFinderView and null until that hook has run, which is why every
     * method below checks it first.
     */
    private BarcodeViewFinderView viewFinder;

    private int laserColor = getResources().getColor(R.color.cs_color_FF525D);
    private int borderColor = getResources().getColor(R.color.viewfinder_border);
    private int maskColor = getResources().getColor(R.color.viewfinder_mask);

    private int borderStrokeWidth = getResources().getInteger(R.integer.viewfinder_border_width);
    private int borderLineLength = getResources().getInteger(R.integer.viewfinder_border_length);

    private boolean borderCornerRounded = false;
    private int borderCornerRadius = 0;
    private boolean squareViewFinder = false;
    private int viewFinderOffset = 0;

    public BarcodeScanView(Context context) {
        super(context);
    }

    public BarcodeScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // Kept in a field so that the camera and tip methods reach the same instance that is
        // returned to the base class.
        viewFinder = new BarcodeViewFinderView(context);
        viewFinder.setBorderColor(borderColor);
        viewFinder.setLaserColor(laserColor);
        viewFinder.setLaserEnabled(true);
        viewFinder.setBorderStrokeWidth(borderStrokeWidth);
        viewFinder.setBorderLineLength(borderLineLength);
        viewFinder.setMaskColor(maskColor);
        viewFinder.setBorderCornerRounded(borderCornerRounded);
        viewFinder.setBorderCornerRadius(borderCornerRadius);
        viewFinder.setSquareViewFinder(squareViewFinder);
        viewFinder.setViewFinderOffset(viewFinderOffset);
        return viewFinder;
    }

    @Override
    public void startCamera() {
        // Runs the base start first, then turns on the tip text that the finder draws during its
        // laser pass.
        super.startCamera();
        if (viewFinder != null) {
            viewFinder.setScanTipsVisible(true);
        }
    }

    @Override
    public void stopCamera() {
        super.stopCamera();
        if (viewFinder != null) {
            viewFinder.setScanTipsVisible(false);
        }
    }

    /**
     * Does nothing if called before the finder exists, because the text is not stored here.
     */
    public void setScanTips(String scanTips) {
        if (viewFinder != null) {
            viewFinder.setScanTips(scanTips);
        }
    }
}
