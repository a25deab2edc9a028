/*
 * Stand-in for the camera manager of the maker's barcode scanner library (not served): a plain
 * stand-in for the camera device. It takes no pictures; each frame the camera gives
 * (onPreviewFrame) goes to the requested preview callback, once for a one-shot request.
 */
package com.didi.zxing.barcodescanner.camera;

import com.didi.zxing.barcodescanner.PreviewFrame;

public class CameraManager {

    private PreviewCallback callback;

    public void requestPreview(PreviewCallback callback) {
        this.callback = callback;
    }

    public void onPreviewFrame(PreviewFrame frame) {
        PreviewCallback current = callback;
        if (current == null) {
            return;
        }
        if (current.oneShot()) {
            callback = null;
        }
        current.onPreview(frame);
    }
}
