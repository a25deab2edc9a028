package com.didiglobal.driver.core.sdk.qr.camera3;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * The scan screen's back camera: opened on demand, released with the screen, and its torch state
 * kept across the screen's re-creation.
 */
public class CameraController {

    private static final String KEY_FLASH = "qr_camera_flash";

    private final Context context;
    private Camera camera;
    private boolean flashOn;

    public CameraController(Context context, Bundle savedInstanceState) {
        this.context = context;
        flashOn = savedInstanceState != null && savedInstanceState.getBoolean(KEY_FLASH, false);
    }

    /** The open camera, opening it first; null when the device has none or refuses it. */
    public Camera open() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                return;
            }
        }
        flashOn = on;
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_FLASH, flashOn);
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public Context getContext() {
        return context;
    }
}
