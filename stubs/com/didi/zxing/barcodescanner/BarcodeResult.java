/*
 * Stand-in for a decoded code of the maker's barcode scanner library (a fork of a ZXing Android
 * scanner, not served): the decoded text, and its status (failed when nothing was read).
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

    public String text() {
        return text;
    }

    public Status status() {
        return new Status(text == null || text.isEmpty());
    }

    public static final class Status {
        public final boolean failed;

        Status(boolean failed) {
            this.failed = failed;
        }
    }
}
