package com.didi.gsui.orderflow.tripend;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.didi.bfflib.Bff;
import com.didi.gsui.orderflow.tripend.view.TripEndActivity;
import com.didi.gsui.orderflow.tripend.view.TripEndCancelFragment;
import com.didi.gsui.orderflow.tripend.view.TripEndDetailFragmentOld;
import com.didiglobal.driver.au.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The trip's end page: the served order's status picks the cancel page or the fare detail. */
@RunWith(RobolectricTestRunner.class)
public class TripEndActivityTest {

    private HttpServer server;

    private void serve(int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":{\"oid\":\"o-4\",\"status\":" + status
                    + "},\"order_list\":[]}}").getBytes(StandardCharsets.UTF_8);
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

    private static Fragment open(int scene) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndActivity.class);
        intent.putExtra("params_oid", "o-4");
        intent.putExtra("params_scene", scene);
        TripEndActivity page = Robolectric.buildActivity(TripEndActivity.class, intent).setup().get();
        Fragment shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            shown = page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
        }
        return shown;
    }

    @Test
    public void anOrderCancelledByThePassengerShowsTheCancelPage() throws Exception {
        serve(7);
        assertTrue(open(8) instanceof TripEndCancelFragment);
    }

    @Test
    public void aFinishedOrderShowsItsFareDetail() throws Exception {
        serve(5);
        assertTrue(open(2) instanceof TripEndDetailFragmentOld);
    }
}
