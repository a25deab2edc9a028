/*
 * Checks that OrderSettingChecker reports unsupported before any order setting is fetched, and
 * supported once OrderSettingManager fetches SETTING from a local server. tearDown closes the
 * server and uses reflection to null the manager singleton's private orderSetting field, so the
 * fetched value does not carry over to later tests.
 */
package com.didiglobal.driver.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The registry's order setting check: supported once the fetched order setting takes women
 * passengers only.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingCheckerTest {

    /**
     * One menu with id scene_param_id#female_driver and menu_status 1; this is the setting the
     * checker must see as supported.
     */
    private static final String SETTING = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"receive_level_type\":2,"
            + "\"order_setting_menu_groups\":[{\"menus\":[{\"menu_type\":1,\"menu_content\":"
            + "{\"menu_id\":\"scene_param_id#female_driver\",\"menu_status\":1}}]}]}}";

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalBffServer.answering(SETTING);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // The manager is process-wide: later tests start before any fetch, as the app does.
        Field setting = OrderSettingManager.class.getDeclaredField("orderSetting");
        setting.setAccessible(true);
        // If the field is renamed, getDeclaredField throws NoSuchFieldException and teardown
        // fails.
        setting.set(OrderSettingManager.Companion.getInstance(), null);
    }

    @Test
    public void supportedOnceTheFetchedSettingTakesWomenPassengersOnly() throws Exception {
        OrderSettingChecker checker = new OrderSettingChecker();
        assertFalse(checker.isSupported());

        // Both arguments are null; the outcome is read through the checker, not through a
        // callback.
        OrderSettingManager.Companion.getInstance().fetchOrderSetting(null, null);
        // The checker's method reference is the condition, evaluated repeatedly until it returns
        // true.
        assertTrue(LocalBffServer.idleUntil(checker::isSupported));
    }
}
