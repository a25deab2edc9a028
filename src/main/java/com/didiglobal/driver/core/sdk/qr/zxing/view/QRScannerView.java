/*
 * Wraps a SurfaceView for the camera preview. The preview starts only after both startCamera has
 * opened the camera and the surface exists, whichever of the two happens last. Each frame arrives
 * through a one-shot callback and is decoded with the shared static reader. A frame without a code
 * requests the next frame, while a frame with a code is posted to the main thread and stops the
 * frame requests until resumeCameraPreview registers again. stopCamera releases the camera and
 * clears the flash flag.
 */
package com.didiglobal.driver.core.sdk.qr.zxing.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The QR scan view: the back camera's preview, whose frames are decoded one at a time until one
 * holds a code, which goes to the result handler (once; resumeCameraPreview asks for the next).
 * The flash is the camera's torch.
 */
public class QRScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Receives the decoded Result on the main thread.
     */
    public interface ResultHandler {
        void onScanResult(Result result);
    }

    /** Decodes the frames, and the pictures the scan screens take from the gallery. */
    public static final MultiFormatReader reader = new MultiFormatReader();

    private final SurfaceView surfaceView;
    /**
     * Carries the found result to the main thread, whichever thread the camera delivers frames on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private ResultHandler resultHandler;
    /**
     * Set and cleared by the surface callbacks, so startPreview can wait until the surface exists.
     */
    private boolean surfaceReady;
    /**
     * Mirrors the torch setting; stopCamera sets it back to false because a newly opened camera
     * starts with the torch off.
     */
    private boolean flash;

    public QRScannerView(Context context) {
        this(context, null);
    }

    public QRScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /** Opens the back camera; without one (or without the permission) nothing is shown. */
    public void startCamera() {
        // Calling it again while the camera is open does nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // Does nothing yet if the surface is not ready; surfaceCreated starts the preview later.
        startPreview();
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        // The callback is cleared before release so that no frame reaches a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        flash = false;
    }

    /** Hands the next decoded frame to the handler. */
    public void resumeCameraPreview(ResultHandler handler) {
        // Replaces the handler and asks for one more frame; with no camera only the handler is
        // stored.
        resultHandler = handler;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Requires both the device feature and an open camera.
     */
    public boolean isFlashSupported() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && camera != null;
    }

    public boolean getFlash() {
        return flash;
    }

    public void toggleFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        flash = !flash;
        parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * Any failure while attaching the surface or starting the preview releases the camera, so the
     * view shows nothing.
     */
    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Asks for a single frame; onPreviewFrame decides whether to ask for another.
            camera.setOneShotPreviewCallback(this);
        } catch (java.io.IOException | RuntimeException e) {
            stopCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Reads the preview size from the camera so that the frame's byte array is interpreted
        // with matching dimensions.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            result = null;
        } finally {
            // The reader is static and shared, so it is reset after every frame, found or not.
            reader.reset();
        }
        if (result == null) {
            // No code in this frame, so the next frame is requested; this keeps scanning until a
            // code is found.
            frameCamera.setOneShotPreviewCallback(this);
            return;
        }
        final Result found = result;
        // Captured now, so a handler set after this frame does not receive this result.
        final ResultHandler handler = resultHandler;
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onScanResult(found);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview if startCamera has already opened the camera.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
