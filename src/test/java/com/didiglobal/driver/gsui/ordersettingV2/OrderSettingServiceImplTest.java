package com.didiglobal.driver.gsui.ordersettingV2;

import static org.junit.Assert.assertEquals;

import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order setting service (a ServiceRegistry NetworkService): before any setting is fetched,
 * its setting code is the receive level kept from the last fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingServiceImplTest {

    @Test
    public void settingCodeFallsBackToTheStoredReceiveLevelBeforeAFetch() {
        OrderSettingPrefs.Companion.getInstance().setReceiveCarLevelType(3);
        OrderSettingServiceImpl service = new OrderSettingServiceImpl();
        assertEquals(3, service.getRetryCount());
        assertEquals(3, service.getTimeout());
    }
}
