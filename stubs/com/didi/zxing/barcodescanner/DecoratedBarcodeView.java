/*
 * Stand-in for the scanner view of the maker's barcode scanner library (not served): the camera
 * preview (a plain stand-in for the camera) with its torch, whose listener hears it go on and
 * off. A decoded code reaches the capture manager through onDecoded.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

public class DecoratedBarcodeView extends CameraPreview {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private TorchListener torchListener;
    private boolean torchOn;
    private CaptureManager manager;
    private BarcodeView barcodeView;

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        torchOn = true;
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        torchOn = false;
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    public void turnOnTorch() {
        setTorchOn();
    }

    public void turnOffTorch() {
        setTorchOff();
    }

    public BarcodeView getBarcodeView() {
        if (barcodeView == null) {
            barcodeView = new BarcodeView(getContext());
        }
        return barcodeView;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    void attach(CaptureManager captureManager) {
        manager = captureManager;
    }

    /** A code the camera decoded: handed to the capture manager while it scans. */
    public void onDecoded(String text) {
        if (manager != null) {
            manager.deliver(new BarcodeResult(text));
        }
    }
}
