/*
 * Stand-in for the face camera preview screen of the maker's gallery library (not served): a device camera and
 * editor are not rebuilt here, so the screen closes at once as cancelled.
 */
package com.didichuxing.gallery;

import android.app.Activity;
import android.os.Bundle;

public class FaceMaskCameraPreviewActivityV2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
