package com.didiglobal.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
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

import java.util.Collections;

/** The scan screen as GlobalScan.launch opens it. */
@RunWith(RobolectricTestRunner.class)
public class GlobalScanActivityTest {

    @Test
    public void launchedScanShowsItsEntriesReportsUnknownCodesAndClosesWhenFinished() {
        Application app = RuntimeEnvironment.getApplication();
        // The scan line's animation restarts when it ends; with animations off it would never stop.
        ValueAnimator.setDurationScale(1f);
        ManualInputInfoItem pin = new ManualInputInfoItem();
        pin.setActionType("pix");
        pin.setEnabled(true);
        pin.setIconRes(R.drawable.global_icon_scan_album);
        GlobalScan.INSTANCE.launch(GlobalScan.ScanFrom.WALLET, app, 0, Collections.singletonList(pin));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalScanActivity.class.getName(), intent.getComponent().getClassName());
        GlobalScanActivity activity = Robolectric.buildActivity(GlobalScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QrScanFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_icon_scan_enter_pin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.global_icon_scan_receive).getVisibility());

        ((DecoratedBarcodeView) activity.findViewById(R.id.bv_scanner_container)).onDecoded("no-such-scheme://x");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment codeScan = activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.scan_code_container);
        assertNotNull(codeScan.getChildFragmentManager().findFragmentByTag("scan_error"));

        EventBus.getDefault().post(new ScanFinishEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
