/*
 * Stand-in for the camera preview of the maker's barcode scanner library (not served): a plain
 * stand-in for the camera device. It shows no picture; its listener hears the preview start and
 * stop as the scanner resumes and pauses.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    /** The listener under the name the wallet's scanner gives it. */
    public interface CameraPreviewStateListener extends StateListener {
    }

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
