/*
 * Stand-in for the scanner service of the maker's barcode scanner library (not served), which a
 * business registers and the app looks up once.
 */
package com.didi.zxing.barcodescanner;

public interface ScannerService {
}
