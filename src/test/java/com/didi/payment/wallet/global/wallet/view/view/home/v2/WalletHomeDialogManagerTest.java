/*
 * Checks the on-disk record of home popup shows. refreshDiskPopUpCache records a show in a JSON
 * object keyed by popup type, and obtainDiskPopUpCache returns that JSON. Showing the same id
 * again adds to showTimes, a new id for the same type restarts the count at 1, and a record older
 * than its period comes back with showTimes 0.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp;
import com.didi.payment.wallet.global.utils.WalletSPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home popups' show counts: per type, restarted by a new popup id, cleared once the period has passed. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeDialogManagerTest {

    /**
     * Only type, popup id and period matter here; the image and link are null.
     */
    private static WalletPopUpWindowResp.Data popup(int type, int id, int period) {
        return new WalletPopUpWindowResp.Data(type, null, null, new WalletPopUpWindowResp.ExtraInfo(id, period));
    }

    @Test
    public void countsRestartForANewPopupAndClearAfterThePeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Popup 7 is shown twice under type 3, giving showTimes 2 and hasShown true.
        WalletHomeDialogManager.INSTANCE.refreshDiskPopUpCache(app, popup(3, 7, 7));
        WalletHomeDialogManager.INSTANCE.refreshDiskPopUpCache(app, popup(3, 7, 7));
        JSONObject shown = new JSONObject(WalletHomeDialogManager.INSTANCE.obtainDiskPopUpCache(app)).getJSONObject("3");
        assertEquals(2, shown.getInt("showTimes"));
        assertTrue(shown.getBoolean("hasShown"));

        // Id 8 replaces 7 under type 3, so the count restarts at 1 instead of reaching 3.
        WalletHomeDialogManager.INSTANCE.refreshDiskPopUpCache(app, popup(3, 8, 7));
        assertEquals(1, new JSONObject(WalletHomeDialogManager.INSTANCE.obtainDiskPopUpCache(app)).getJSONObject("3").getInt("showTimes"));

        // Writes the stored record directly with a firstShowTime far older than period 7 allows,
        // so reading it back resets showTimes from 4 to 0.
        WalletSPUtils.setHomeDialogShowStatus(app,
                "{\"3\":{\"showTimes\":4,\"popUpId\":8,\"firstShowTime\":\"2000-01-01\",\"popUpPeriod\":7}}");
        assertEquals(0, new JSONObject(WalletHomeDialogManager.INSTANCE.obtainDiskPopUpCache(app)).getJSONObject("3").getInt("showTimes"));
    }
}
