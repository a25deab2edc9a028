/*
 * Serves a fixed bill JSON from a JDK HttpServer on the app's configured port, then checks that
 * the carpool cash bill page asked for order o-3's bill and shows each of its fields.
 * serverOnTheConfiguredPort records the request's URI and body in an AtomicReference, and the test
 * reads it once the page's amount text appears. The finally block stops the server so the port is
 * free for later tests.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The carpool cash bill page's bill: what the passenger still pays in cash, served for the order. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolCashBillsFragmentTest {

    /**
     * The first element of fee_split is expected in the symbol view and the second in the amount
     * view; the other two elements are not checked.
     */
    private static final String BILL = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":{\"pay_text\":\"Cash\","
            + "\"actual_pay_fee\":{\"fee\":\"12.50\",\"fee_split\":[\"$\",\"12.50\",\"1\",\"\"]},"
            + "\"extra_cost_tip\":\"Tolls included\",\"nickname\":\"Ana\"}}}";

    @Test
    public void theServedBillShowsWhatThePassengerStillPays() throws Exception {
        // An AtomicReference is used because the handler runs on the server's own thread, while
        // the value is read on the test thread.
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer server = serverOnTheConfiguredPort(asked);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolCashBillsActivity.class)
                    .putExtra("params_oid", "o-3");
            CarpoolCashBillsActivity page = Robolectric.buildActivity(CarpoolCashBillsActivity.class, intent).setup().get();

            // A non-empty amount shows that the response was received and bound; the handler sets
            // asked before it sends the response, so asked is filled by then.
            assertTrue(LocalBffServer.idleUntil(() -> text(page, R.id.cash_bills_unpaid_money).length() > 0));
            // The recorded request is the failure message, and the check needs both the bill
            // endpoint name and the order id somewhere in the URI or the body.
            assertTrue(asked.get(), asked.get().contains("dGetIndividualBill") && asked.get().contains("o-3"));
            assertEquals("$", text(page, R.id.cash_bills_unpaid_money_symbol));
            assertEquals("12.50", text(page, R.id.cash_bills_unpaid_money));
            assertEquals("Tolls included", text(page, R.id.cash_bills_unpaid_money_hint));
            assertEquals("Ana", text(page, R.id.cash_bills_passenger_name));
            assertEquals("Cash", text(page, R.id.cash_bills_pay_type));
            // A successful load keeps the retry view hidden, unlike the failing case.
            assertEquals(View.GONE, page.findViewById(R.id.cash_bills_retry).getVisibility());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    private static String text(CarpoolCashBillsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The bill is asked of the app's configured server (driver_server_url, port 8080 of this machine). */
    private static HttpServer serverOnTheConfiguredPort(AtomicReference<String> asked) throws Exception {
        HttpServer server = LocalBffServer.onTheConfiguredPort();
        // A single context at the root path catches every request, whatever endpoint the page
        // calls.
        server.createContext("/", exchange -> {
            // The URI and body are joined with a space, so one string can be searched for both the
            // endpoint and the order id.
            asked.set(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = BILL.getBytes(StandardCharsets.UTF_8);
            // Passing the byte count up front makes the server send a fixed Content-Length instead
            // of a chunked body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
