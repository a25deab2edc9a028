/*
 * Drives the order-serving page end to end under Robolectric. An order is registered with the
 * order managers, and a local HTTP server answers every path with a swap payload while recording
 * the last request's URI and body. The page is then routed to and attached to a bare
 * FragmentActivity. The test waits until the newest dialog is a RematchMessageDialog, checks that
 * the request named the order card and the order id, and checks the title and the "3s" label built
 * from showduration 3. Three seconds of main-looper time must then close it. The finally block
 * undoes the server, the synced order, the activity and the toggle.
 */
package com.didiglobal.driver.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The serving page opened for a grabbed order with the order card to show: when the server says
 * the order was swapped, the page shows the rematch message instead, for the seconds it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RematchMessageDialogTest {

    /**
     * The showduration of 3 is what both the "3s" label and the three-second close below are
     * checked against.
     */
    private static final String SWAPPED = "{\"errno\":0,\"data\":{\"pull_data\":{\"swap\":{\"showduration\":3,"
            + "\"title\":\"Your order changed\",\"text\":\"A closer driver took it\"}}}}";

    @Test
    public void aSwappedOrderShowsTheRematchMessageForItsSeconds() throws Exception {
        Toggles.flutterServing(true);
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o-7";
        order.strive_car_level = "600";
        // The same order object goes into both the order list and the synced current order, under
        // the id later passed as params_oid.
        OrderManager.getInstance().addOrder(order);
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        // Starts as an empty string rather than null, so the contains checks and the assertion
        // message below never meet null when no request arrived.
        AtomicReference<String> asked = new AtomicReference<>("");
        HttpServer server = LocalBffServer.onTheConfiguredPort();
        // One handler on the root path serves every request path, and each call overwrites asked,
        // so only the last request is checked.
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = SWAPPED.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads a
            // fixed-size body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            exchange.close();
        });
        // Started before the page exists, so the page's first request has somewhere to go.
        server.start();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            Bundle grab = new Bundle();
            // The grab parameters travel inside extras under new_order_params_needed, next to the
            // order id.
            grab.putBoolean("show_dialog_card", true);
            grab.putString("push_token", "t-1");
            grab.putInt("pull_type", 2);
            Bundle extras = new Bundle();
            extras.putString("params_oid", "o-7");
            extras.putBundle("new_order_params_needed", grab);
            AtomicReference<Fragment> page = new AtomicReference<>();
            // The route callback hands back the fragment through result.f(), and page is read
            // right after start, so the callback must have run by then.
            DRouter.build("/main/orderServing").putExtras(extras).start(controller.get(), result -> page.set(result.f()));
            // commitNow attaches the fragment synchronously, so its lifecycle has started before
            // the waits below.
            controller.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, page.get(), "/main/orderServing").commitNow();

            // The test waits instead of checking once, because the answer comes back from a real
            // HTTP exchange.
            assertTrue(LocalBffServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RematchMessageDialog));
            // The recorded request must name dOrderCard and carry o-7 somewhere in its path or
            // body; asked doubles as the failure message.
            assertTrue(asked.get(), asked.get().contains("dOrderCard") && asked.get().contains("o-7"));
            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message.isShowing());
            assertEquals("Your order changed", ((TextView) message.findViewById(R.id.title)).getText().toString());
            assertEquals("3s", ((TextView) message.findViewById(R.id.time_duration_text)).getText().toString());

            // Three seconds of main-looper time match showduration 3, after which the dialog must
            // be gone.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(message.isShowing());
        } finally {
            server.stop(0);
            // Clears the synced order so later tests start without one.
            OrderSyncManager.getInstance().saveOrderAndSync(null, false);
            controller.pause().stop().destroy();
            Toggles.flutterServing(false);
        }
    }
}
