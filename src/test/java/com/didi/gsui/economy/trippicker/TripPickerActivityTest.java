package com.didi.gsui.economy.trippicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.android.didi.bfflib.Bff;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** The trip picker, opened by its route, showing the orders that the order list answers. */
@RunWith(RobolectricTestRunner.class)
public class TripPickerActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"data\":{\"list\":[{\"order_id\":\"o-7\"}],"
                    + "\"total_num\":1,\"has_next\":0,\"ui_version\":\"v1\"}}}").getBytes(StandardCharsets.UTF_8);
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
    public void routeOpensThePickerWhichListsTheServedOrders() throws Exception {
        DRouter.build("unidriver://economy/tripPicker").start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripPickerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TripPickerActivity> controller = Robolectric.buildActivity(TripPickerActivity.class, started).setup();
        TripPickerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.trip_picker_recycler);
        for (int i = 0; i < 50 && !hasOrderRow(list); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(hasOrderRow(list));
        assertEquals(activity.getString(R.string.GDriver_car_List_Hall_LDam),
                ((TextView) activity.findViewById(R.id.trip_center_title)).getText().toString());
    }

    /** An order row (view type 0, the served order's) is in the list. */
    private static boolean hasOrderRow(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                return true;
            }
        }
        return false;
    }
}
