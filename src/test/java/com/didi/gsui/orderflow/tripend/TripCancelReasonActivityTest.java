package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.android.didi.bfflib.Bff;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The driver's cancel: the served reasons open the reason page, which lists the valid ones. */
@RunWith(RobolectricTestRunner.class)
public class TripCancelReasonActivityTest {

    public static class Host extends RawActivity {
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"cancel_reason_info\":{\"title\":\"Why cancel?\","
                    + "\"reason_list\":[{\"reason_id\":\"1\",\"text\":\"Passenger is late\"},{\"reason_id\":\"\",\"text\":\"no id\"},"
                    + "{\"reason_id\":\"2\",\"text\":\"Wrong pick-up\"}]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        server.start();
        Bff.getBffConfig().setHostAddr("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theCancelFlowOpensTheReasonPageWithTheValidReasons() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CancelOrderManager.INSTANCE.startCancelFlow("o-3", "", "travel_detail2");
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            started = shadowOf(host).getNextStartedActivity();
        }

        assertNotNull(started);
        assertEquals(TripCancelReasonActivity.class.getName(), started.getComponent().getClassName());
        TripCancelReasonActivity page = Robolectric.buildActivity(TripCancelReasonActivity.class, started).setup().get();
        assertEquals("Why cancel?", ((TextView) page.findViewById(R.id.reason_title)).getText().toString());
        LinearLayout reasons = page.findViewById(R.id.item_container);
        assertEquals(3, reasons.getChildCount());
        assertEquals("Wrong pick-up", ((TextView) reasons.getChildAt(2)).getText().toString());
    }
}
