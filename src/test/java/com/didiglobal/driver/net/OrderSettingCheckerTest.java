package com.didiglobal.driver.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.didi.bfflib.Bff;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The registry's order setting check: supported once the fetched order setting takes women
 * passengers only.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingCheckerTest {

    private static final String SETTING = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"receive_level_type\":2,"
            + "\"order_setting_menu_groups\":[{\"menus\":[{\"menu_type\":1,\"menu_content\":"
            + "{\"menu_id\":\"scene_param_id#female_driver\",\"menu_status\":1}}]}]}}";

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = SETTING.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        Bff.getBffConfig().setHostAddr("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The manager is process-wide: later tests start before any fetch, as the app does.
        Field setting = OrderSettingManager.class.getDeclaredField("orderSetting");
        setting.setAccessible(true);
        setting.set(OrderSettingManager.Companion.getInstance(), null);
    }

    @Test
    public void supportedOnceTheFetchedSettingTakesWomenPassengersOnly() throws Exception {
        OrderSettingChecker checker = new OrderSettingChecker();
        assertFalse(checker.isSupported());

        OrderSettingManager.Companion.getInstance().fetchOrderSetting(null, null);
        long end = System.currentTimeMillis() + 10_000;
        while (!checker.isSupported() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(checker.isSupported());
    }
}
