/*
 * Stand-in for the decoding preview of the maker's barcode scanner library (not served): the camera
 * (a plain stand-in) that feeds it. It decodes nothing itself, so the formats it is given go
 * unused; codes arrive through DecoratedBarcodeView.onDecoded.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;

import com.didi.zxing.barcodescanner.camera.CameraInstance;

public class BarcodeView extends CameraPreview {

    private final CameraInstance cameraInstance = new CameraInstance();

    public BarcodeView(Context context) {
        super(context);
    }

    /** Comma-separated format names. */
    public void setDecodeFormats(String formats) {
    }

    public CameraInstance getCameraInstance() {
        return cameraInstance;
    }
}
