/*
 * Stand-in for the preview callback of the maker's barcode scanner library (not served).
 */
package com.didi.zxing.barcodescanner.camera;

import com.didi.zxing.barcodescanner.PreviewFrame;

public interface PreviewCallback {
    void onPreview(PreviewFrame frame);

    void onPreviewError(Exception e);

    boolean oneShot();
}
