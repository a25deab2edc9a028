/*
 * Stand-in for the camera handle of the maker's barcode scanner library (not served): a plain
 * stand-in for the camera device, holding its manager.
 */
package com.didi.zxing.barcodescanner.camera;

public class CameraInstance {

    private final CameraManager cameraManager = new CameraManager();

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
