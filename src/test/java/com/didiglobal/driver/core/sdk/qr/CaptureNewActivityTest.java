/*
 * Drives the QR scan screens under Robolectric. The launcher must start CaptureNewActivity for a
 * result with request code 130. A denied camera permission must leave a dialog showing. A
 * decode-success message posted to CaptureExtendActivity's handler must finish the screen with the
 * decoded text and result code 0. Each test builds its activity with setup(), which runs it
 * through create, start and resume before the checks.
 */
package com.didiglobal.driver.core.sdk.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.qr.zxing.QrScannerLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The QR scan screen, as a web page's scan request opens it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureNewActivityTest {

    @Test
    public void scanRequestOpensTheScanScreen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        QrScannerLauncher.Scanner.start(page);
        // Takes the intent the launcher started, read from the page's shadow; null here would mean
        // nothing was started for a result.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(130, started.requestCode);
        assertEquals(CaptureNewActivity.class.getName(), started.intent.getComponent().getClassName());

        // Feeds the captured intent back in, so the screen is built the way the launcher opened
        // it.
        CaptureNewActivity scan = Robolectric.buildActivity(CaptureNewActivity.class, started.intent).setup().get();
        assertNotNull(scan.findViewById(R.id.scanqr_view));
    }

    @Test
    public void cameraRefusedForGoodSendsTheDriverToSettings() {
        CaptureNewActivity scan = Robolectric.buildActivity(CaptureNewActivity.class, new Intent()).setup().get();
        // Request code 0 with CAMERA denied; the test checks only that a dialog ends up showing.
        scan.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** The camera screen's decoder answers through the screen's handler; the code comes back without U+FFFF. */
    @Test
    public void extendedScreenReturnsTheDecodedCode() {
        CaptureExtendActivity scan = Robolectric.buildActivity(CaptureExtendActivity.class, new Intent()).setup().get();
        // Drains the looper first, so work that setup queued has run before the message arrives.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.os.Message.obtain(scan.getHandler(), R.id.decode_succeeded,
                new com.google.zxing.Result("driver-42\uffff", null, null, com.google.zxing.BarcodeFormat.QR_CODE)).sendToTarget();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        Intent result = Shadows.shadowOf(scan).getResultIntent();
        assertEquals("driver-42", result.getStringExtra("intent_qr_result"));
        // The default is -1, so a missing extra fails instead of passing as 0.
        assertEquals(0, result.getIntExtra("intent_qr_result_code", -1));
    }
}
