/*
 * Drives the driver's cancel flow against a local BFF server. setUp serves a cancel reason payload
 * before each test. Starting the cancel flow from a host activity must lead it to launch the
 * reason page, which the tests then build from that started intent. The second test switches the
 * served reply to an advice payload and records the host's reassign request on a second HTTP
 * server. Each local server is closed after use so later tests can bind again.
 */
package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.gsui.main.CancelOrderManager;
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.android.didi.bfflib.LocalBffServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The driver's cancel: the served reasons open the reason page, which lists the valid ones; the
 * reason picked and confirmed in the served advice goes to the host with the reassign request.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCancelReasonActivityTest {

    /**
     * Empty activity subclass used only as the foreground activity from which the cancel flow
     * launches the reason page.
     */
    public static class Host extends RawActivity {
    }

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // Three reasons are served, the middle one with an empty reason_id, under the title the
        // page is expected to show.
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"cancel_reason_info\":{\"title\":\"Why cancel?\","
                + "\"reason_list\":[{\"reason_id\":\"1\",\"text\":\"Passenger is late\"},{\"reason_id\":\"\",\"text\":\"no id\"},"
                + "{\"reason_id\":\"2\",\"text\":\"Wrong pick-up\"}]}}}");
    }

    @After
    public void tearDown() {
        // Closes the server opened in setUp so the next test can open its own.
        server.close();
    }

    /**
     * Starting the cancel flow for order o-3 makes a network call, so the helper waits until the
     * host records a started activity, checks that it targets the reason page, and builds that
     * page from the same intent.
     */
    private static TripCancelReasonActivity openTheReasonPage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CancelOrderManager.INSTANCE.startCancelFlow("o-3", "", "travel_detail2");
        // idleUntil returns false if the condition never holds, which fails the assertion instead
        // of hanging the test.
        assertTrue(LocalBffServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TripCancelReasonActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TripCancelReasonActivity.class, started).setup().get();
    }

    @Test
    public void theCancelFlowOpensTheReasonPageWithTheValidReasons() throws Exception {
        TripCancelReasonActivity page = openTheReasonPage();
        assertEquals("Why cancel?", ((TextView) page.findViewById(R.id.reason_title)).getText().toString());
        LinearLayout reasons = page.findViewById(R.id.item_container);
        // Three reasons were served and three rows are expected; the row at index 2 carries the
        // text of the last served reason.
        assertEquals(3, reasons.getChildCount());
        assertEquals("Wrong pick-up", ((TextView) reasons.getChildAt(2)).getText().toString());
    }

    @Test
    public void theReasonConfirmedInTheAdviceReachesTheHostWithTheReassign() throws Exception {
        TripCancelReasonActivity page = openTheReasonPage();
        // Replaces the server's reply for the next requests with an advice dialog whose single
        // operation is the cancel button clicked below.
        server.answer("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"adviceInfo\":{\"cancelTips\":{\"title\":\"Cancel?\","
                + "\"operations\":[{\"title\":\"Cancel the order\",\"showType\":1,\"btnType\":3}]}}}}");
        AtomicReference<String> asked = new AtomicReference<>();
        // A second server on the configured port records the path and query of the reassign
        // request and answers with errno 0.
        HttpServer host = LocalBffServer.onTheConfiguredPort();
        host.createContext("/", exchange -> {
            // The path and query are joined with "?" so the assertions can look for
            // "dReassignOrder?" and the query keys in one string.
            asked.set(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] bytes = "{\"errno\":0,\"errmsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        host.start();
        // The finally block stops the second server even when an assertion fails, so its port is
        // released.
        try {
            ((LinearLayout) page.findViewById(R.id.item_container)).getChildAt(2).performClick();
            // The advice dialog comes from a network reply, so the test waits until a shown dialog
            // holds the operation container.
            assertTrue(LocalBffServer.idleUntil(() -> adviceButtons() != null));
            // Index 0 is the only served operation, "Cancel the order".
            adviceButtons().getChildAt(0).performClick();

            // Waits for the reassign request to reach the second server; asked stays null until
            // then.
            assertTrue(LocalBffServer.idleUntil(() -> asked.get() != null));
            assertTrue(asked.get(), asked.get().contains("dReassignOrder?"));
            // Row 2 held the reason with id "2", so that id must travel as the cancel_reason JSON
            // in the query.
            assertTrue(asked.get(), asked.get().contains("cancel_reason={\"reason_id\":\"2\"}"));
            assertTrue(asked.get(), asked.get().contains("oid=o-3"));
        } finally {
            host.stop(0);
        }
    }

    /**
     * Searches every dialog Robolectric has shown for one that is still showing and holds the
     * operation container, returning null until the advice dialog appears.
     */
    private static ViewGroup adviceButtons() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.ll_operation) != null) {
                return shown.findViewById(R.id.ll_operation);
            }
        }
        return null;
    }
}
