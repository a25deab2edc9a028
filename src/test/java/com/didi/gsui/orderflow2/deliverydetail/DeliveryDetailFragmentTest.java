package com.didi.gsui.orderflow2.deliverydetail;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.Bff;
import com.didiglobal.driver.au.R;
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

/** The delivery trip detail: its pages list the served trip's orders, a card each. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailFragmentTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ("{\"errno\":0,\"errmsg\":\"ok\",\"travel_order_title\":\"Packages\",\"travel\":[{\"order_list\":["
                    + "{\"order_detail\":{\"oid\":\"o-8\",\"status\":1}},{\"order_detail\":{\"oid\":\"o-9\",\"status\":1}}]}]}")
                    .getBytes(StandardCharsets.UTF_8);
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
    public void theFirstPageListsACardForEachOrderOfTheTrip() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryDetailFragment detail = new DeliveryDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("params_oid", "o-8");
        arguments.putInt("params_order_status", 1);
        detail.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();

        LinearLayout cards = null;
        for (int i = 0; i < 50 && (cards == null || cards.getChildCount() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (Fragment page : detail.getChildFragmentManager().getFragments()) {
                if (page instanceof DeliveryDetailContentFragment && page.getView() != null) {
                    cards = page.requireView().findViewById(R.id.delivery_content_layout);
                }
            }
        }

        assertEquals(2, cards.getChildCount());
    }
}
