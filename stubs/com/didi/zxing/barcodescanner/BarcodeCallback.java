/*
 * Stand-in for the decode callback of the maker's barcode scanner library (not served).
 */
package com.didi.zxing.barcodescanner;

public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);
}
