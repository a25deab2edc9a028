/*
 * Stand-in for a camera preview frame of the maker's barcode scanner library (not served): the
 * NV21 bytes and the frame's size.
 */
package com.didi.zxing.barcodescanner;

public class PreviewFrame {

    private final byte[] bytes;
    private final int width;
    private final int height;

    public PreviewFrame(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public byte[] bytes() {
        return bytes;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
