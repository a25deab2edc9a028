package com.didiglobal.driver.core.sdk.qr.camera3.preview;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.didiglobal.driver.core.sdk.qr.camera3.CameraController;

/**
 * The camera preview of the scan screen, shown in the given container: it runs while the screen
 * is resumed, and hands single frames to the decoder when asked (the frame's bytes, with its width
 * and height as the message's arguments).
 */
public class Preview implements SurfaceHolder.Callback {

    private final CameraController controller;
    private final SurfaceView surfaceView;
    private boolean surfaceReady;
    private boolean resumed;
    private int decodeState;

    public Preview(CameraController controller, ViewGroup container) {
        this.controller = controller;
        surfaceView = new SurfaceView(container.getContext());
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void resume() {
        resumed = true;
        start();
    }

    public void pause() {
        resumed = false;
        Camera camera = controller.getCamera();
        if (camera != null) {
            camera.stopPreview();
        }
        controller.release();
    }

    public void release() {
        pause();
    }

    public void onConfigurationChanged() {
        Camera camera = controller.getCamera();
        if (camera != null) {
            camera.stopPreview();
            start();
        }
    }

    /** 0 when a code was found and decoding stops until the next request. */
    public void setDecodeState(int state) {
        decodeState = state;
    }

    public int getDecodeState() {
        return decodeState;
    }

    /** Sends the next preview frame to the handler under the given message code. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        Camera camera = controller.getCamera();
        if (camera == null || handler == null) {
            return;
        }
        camera.setOneShotPreviewCallback((data, frameCamera) -> {
            Camera.Size size = frameCamera.getParameters().getPreviewSize();
            Message.obtain(handler, what, size.width, size.height, data).sendToTarget();
        });
    }

    /** Redraws the preview after a code's points were found. */
    public void drawDecodePoints() {
        surfaceView.invalidate();
    }

    public void toggleFlash() {
        controller.setFlashOn(!controller.isFlashOn());
    }

    public boolean isFlashOn() {
        return controller.isFlashOn();
    }

    private void start() {
        if (!resumed || !surfaceReady) {
            return;
        }
        Camera camera = controller.open();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (controller.isFlashOn()) {
                controller.setFlashOn(true);
            }
        } catch (java.io.IOException | RuntimeException e) {
            controller.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
