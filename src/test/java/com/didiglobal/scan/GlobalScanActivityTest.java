/*
 * Follows the scan screen from launch to close. GlobalScan.launch is called with the application
 * and one enabled manual entry; the intent it starts is captured and used to build
 * GlobalScanActivity, whose entry icons are then checked. A blank PNG written to the cache
 * directory is passed to the QR fragment's scanImage, which must leave a scan_error fragment
 * inside the nested code scan fragment. A ScanFinishEvent posted on the default bus must then
 * finish the activity.
 */
package com.didiglobal.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didiglobal.driver.au.R;
import com.didiglobal.scan.data.ManualInputInfoItem;
import com.didiglobal.scan.event.ScanFinishEvent;
import com.didiglobal.scan.view.activity.GlobalScanActivity;
import com.didiglobal.scan.view.fragment.QrScanFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The scan screen as GlobalScan.launch opens it (no camera permission here, so no preview runs). */
@RunWith(RobolectricTestRunner.class)
public class GlobalScanActivityTest {

    @Test
    public void launchedScanShowsItsEntriesReportsAPictureWithoutCodeAndClosesWhenFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManualInputInfoItem pin = new ManualInputInfoItem();
        pin.setActionType("pix");
        pin.setEnabled(true);
        pin.setIconRes(R.drawable.global_icon_scan_album);
        // The single entry has action type pix and is enabled; with it the pin entry icon is
        // visible and the receive icon is gone.
        GlobalScan.INSTANCE.launch(GlobalScan.ScanFrom.WALLET, app, 0, Collections.singletonList(pin));

        // Launching from the application records the intent on the application's shadow, where it
        // is picked up and replayed into a built activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalScanActivity.class.getName(), intent.getComponent().getClassName());
        GlobalScanActivity activity = Robolectric.buildActivity(GlobalScanActivity.class, intent).setup().get();
        // The QR fragment is the one in R.id.container; its child manager holds the code scan
        // fragment, whose own child manager holds the error.
        QrScanFragment host = (QrScanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_icon_scan_enter_pin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.global_icon_scan_receive).getVisibility());

        File picture = new File(app.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A freshly created 40 by 40 bitmap is blank, so the saved picture decodes but holds
            // no code.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.scanImage(Uri.fromFile(picture));
        // Idling runs the work queued on the main looper before the error fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment codeScan = host.getChildFragmentManager().findFragmentById(R.id.scan_code_container);
        assertNotNull(codeScan.getChildFragmentManager().findFragmentByTag("scan_error"));

        // The event is posted on the default bus, and the looper is idled before isFinishing is
        // checked.
        EventBus.getDefault().post(new ScanFinishEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
