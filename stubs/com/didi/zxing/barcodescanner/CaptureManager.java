/*
 * Stand-in for the capture manager of the maker's barcode scanner library (not served): drives
 * the scanner view through the host's lifecycle. The preview needs the camera permission, which
 * it asks for when missing and starts once granted. While it runs, a code the view decodes goes
 * to the barcode callback once; the state listener hears the preview start and stop.
 */
package com.didi.zxing.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CaptureManager {

    static final int REQUEST_CAMERA = 250;

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private BarcodeCallback callback;
    private CameraPreview.StateListener stateListener;
    private boolean scanning;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        if (barcodeView != null) {
            barcodeView.attach(this);
        }
    }

    public void setBarcodeCallback(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void setStateListener(CameraPreview.StateListener listener) {
        this.stateListener = listener;
    }

    public void onResume() {
        if (scanning) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        scanning = true;
        if (stateListener != null) {
            stateListener.previewStarted();
        }
    }

    public void onPause() {
        if (!scanning) {
            return;
        }
        scanning = false;
        if (stateListener != null) {
            stateListener.previewStopped();
        }
    }

    public void onDestroy() {
        onPause();
        if (stateListener != null) {
            stateListener.cameraClosed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
        }
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void destroy() {
        onDestroy();
    }

    public BarcodeView barcodeView() {
        return barcodeView == null ? null : barcodeView.getBarcodeView();
    }

    public boolean isScanning() {
        return scanning;
    }

    void deliver(BarcodeResult result) {
        if (scanning && callback != null) {
            scanning = false;
            callback.barcodeResult(result);
        }
    }
}
