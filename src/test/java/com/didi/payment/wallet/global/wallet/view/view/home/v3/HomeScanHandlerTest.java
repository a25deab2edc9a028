/*
 * Routes the home scan link through HomeScanHandler and reads the ManualInputInfo that the started
 * scanner intent carries under key_input_info. It expects two manual entries, the first linking to
 * the sign-up route with source=2.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.route.HomeScanHandler;
import com.didiglobal.scan.data.ManualInputInfo;
import com.didiglobal.scan.data.ManualInputInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's scan entry opens the scanner with its manual Pix entries: without the wallet's scan links, the Pix sign-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanHandlerTest {

    @Test
    public void scannerGetsThePixEntries() {
        DRouter.register("test://one/ddw_home_scan", new HomeScanHandler());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // resourceId r1 rides along on the link; only the manual entries are checked.
        DRouter.build("test://one/ddw_home_scan?resourceId=r1").start(home);

        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertNotNull(scanner);
        // The entries travel as a Serializable extra on the scanner intent.
        ManualInputInfo info = (ManualInputInfo) scanner.getSerializableExtra("key_input_info");
        assertEquals(2, info.getItems().size());
        ManualInputInfoItem manual = info.getItems().get(0);
        assertEquals("99pay://one/pix_register?source=2", manual.getData());
    }
}
