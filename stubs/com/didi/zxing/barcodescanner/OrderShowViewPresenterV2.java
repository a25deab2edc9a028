/*
 * Stand-in for the decode callback of the maker's barcode scanner library (not served), under the
 * scrambled name the wallet's scanner uses: the decoded code, and the points the decoder saw.
 */
package com.didi.zxing.barcodescanner;

import com.didi.dqr.ResultPoint;

import java.util.List;

public interface OrderShowViewPresenterV2 extends BarcodeCallback {
    void possibleResultPoints(List<ResultPoint> resultPoints);
}
