/*
 * Limits the ZBar scanner view to one barcode format, Interleaved 2 of 5, so other codes in the
 * frame are not decoded.
 */
package com.didiglobal.driver.barcode.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Collections;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Scanner view that reads only Interleaved 2 of 5 barcodes.
 */
public class I25ZBarScannerView extends ZBarScannerView {

    public I25ZBarScannerView(Context context) {
        super(context);
        // Both constructors set the format after calling super, so the view scans only this format
        // however it is built.
        setFormats(Collections.singletonList(BarcodeFormat.I25));
    }

    public I25ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFormats(Collections.singletonList(BarcodeFormat.I25));
    }
}
