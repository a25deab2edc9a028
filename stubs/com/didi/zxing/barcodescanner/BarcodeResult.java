/*
 * Stand-in for a decoded code of the maker's barcode scanner library (a fork of a ZXing Android
 * scanner, not served): the decoded text.
 */
package com.didi.zxing.barcodescanner;

public class BarcodeResult {

    private final String text;

    public BarcodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
