package com.didiglobal.driver.core.sdk.qr.zxing;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the QR scan screen for a web page; its result (request 130) carries the scanned text.
 */
public final class QrScannerLauncher {

    private QrScannerLauncher() {
    }

    public static final class Scanner {

        private Scanner() {
        }

        public static void start(Activity activity) {
            Intent intent = new Intent().setClassName(activity, "com.didiglobal.driver.core.sdk.qr.CaptureNewActivity");
            activity.startActivityForResult(intent, 130);
        }
    }
}
