/*
 * Checks the bar code scanner screen under Robolectric: a subscriber collects every CodeScan
 * posted on the default EventBus, and is registered before and unregistered after each test so no
 * posts leak between tests. open() starts the activity with length bounds 5 to 8 and a title. The
 * tests then feed decoded strings, or raw preview frames, straight into the scanner views. They
 * check what the subscriber received, whether the screen is finishing, and which title and hint
 * texts are shown.
 */
package com.didi.payment.utilities.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.didi.payment.base.router.CodeScan;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.PreviewFrame;
import com.didiglobal.driver.au.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The bill's bar code scanner: a code of the asked length goes back on EventBus and closes it. */
@RunWith(RobolectricTestRunner.class)
public class ZXingBarCodeActivityTest {

    /**
     * Collects the code of each posted CodeScan in arrival order; an empty list means the screen
     * posted nothing.
     */
    public static class Scans {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onScan(CodeScan scan) {
            codes.add(scan.getCode());
        }
    }

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final Scans scans = new Scans();

    @Before
    public void setUp() {
        // The camera permission is granted before any activity is built, so the screen's camera
        // setup does not meet a denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EventBus.getDefault().register(scans);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(scans);
    }

    /**
     * Sets bounds 5 and 8 and the title "Energy" on the launch intent, and setup() runs the
     * activity through create, start and resume before returning the controller.
     */
    private ActivityController<ZXingBarCodeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZXingBarCodeActivity.class)
                .putExtra("", 1).putExtra("minLength", 5).putExtra("maxLength", 8).putExtra("title", "Energy");
        return Robolectric.buildActivity(ZXingBarCodeActivity.class, intent).setup();
    }

    @Test
    public void aCodeOfTheAskedLengthIsPostedAndClosesTheScanner() {
        ZXingBarCodeActivity page = open().get();
        // The title is built from the "title" extra.
        assertEquals("Scan the bar code of Energy", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        DecoratedBarcodeView scanner = page.findViewById(R.id.bv_scanner_container);

        // Ten digits exceed maxLength 8, so nothing is posted and the screen stays open.
        scanner.onDecoded("1234567890");
        assertTrue(scans.codes.isEmpty());
        assertFalse(page.isFinishing());

        // Six digits fall within 5..8, so the code is posted exactly once and the screen finishes.
        scanner.onDecoded("123456");
        assertEquals(List.of("123456"), scans.codes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStripedPreviewTellsTheUserTheCodeIsBeingRead() {
        ZXingBarCodeActivity page = open().get();
        TextView desc = page.findViewById(R.id.tv_desc);
        int width = 200;
        int height = 80;
        // 200 x 80 = 16000 luma bytes plus half as many for chroma gives 24000, the size of a
        // 4:2:0 frame; every byte at 128 makes a flat grey image with no edges.
        byte[] plain = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(plain, (byte) 128);
        // The frame goes straight into the camera manager's preview callback, as the camera would
        // deliver it; a flat frame leaves the hint at its default text.
        page.getMCaptureManager().barcodeView().getCameraInstance().getCameraManager().onPreviewFrame(new PreviewFrame(plain, width, height));
        assertEquals(page.getString(R.string.utilities_bar_code_scan_desc), desc.getText().toString());

        byte[] bars = plain.clone();
        // Only the first width*height bytes, the luma plane, are rewritten. Column / 4 changes
        // parity every 4 pixels, so columns 0-3 get 20, columns 4-7 get 230, and so on, giving
        // dark and bright vertical bars.
        for (int i = 0; i < width * height; i++) {
            bars[i] = (byte) ((i % width) / 4 % 2 == 0 ? 20 : 230);
        }
        page.getMCaptureManager().barcodeView().getCameraInstance().getCameraManager().onPreviewFrame(new PreviewFrame(bars, width, height));
        // A striped frame switches the hint to the second string.
        assertEquals(page.getString(R.string.GRider_Notification_Identification_please_lAOO), desc.getText().toString());
    }
}
