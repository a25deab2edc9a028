/*
 * Tests SerialOrderManager.addSerialOrder. A bundle without "serial_order_mode" set to true is
 * refused and its report_oid is not kept. With the flag set and an app activity on the stack, the
 * order is taken and containsReportOid finds its id.
 */
package com.didiglobal.biz.broadorder.view.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.core.app.base.RawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A back-to-back order is taken only when its push says so and a screen of the app can show it;
 * then its order id is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialOrderManagerTest {

    public static class Host extends RawActivity {
    }

    @Test
    public void onlyASerialPushIsTakenAndItsOrderIdKept() {
        // Registers the stack manager with the application before the activity starts, so the
        // started Host is tracked as a screen of the app.
        ActivityStackManager.getInstance().register(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Host.class).setup();
        SerialOrderManager manager = SerialOrderManager.getInstance();

        Bundle plain = new Bundle();
        plain.putString("report_oid", "o-1");
        // A missing flag counts as not serial, so false is returned and the id is not kept.
        assertFalse(manager.addSerialOrder(plain));
        assertFalse(manager.containsReportOid("o-1"));

        Bundle serial = new Bundle();
        serial.putBoolean("serial_order_mode", true);
        serial.putString("report_oid", "o-2");
        // With the flag true and a screen present, the order is taken.
        assertTrue(manager.addSerialOrder(serial));
        assertTrue(manager.containsReportOid("o-2"));
    }
}
