package com.didiglobal.driver.main.wallet.futureopportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.bfflib.Bff;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.main.wallet.futureopportunity.view.WeekShowItemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The future-opportunity page that Flutter's wallet page opens by its route. */
@RunWith(RobolectricTestRunner.class)
public class FutureOpportunityActivityTest {

    private static final String SHEET = "{\"errno\":0,\"data\":{"
            + "\"func_list\":[{\"name\":\"section_title\",\"content\":{\"title\":\"Busy hours\"}}],"
            + "\"date_list\":[{\"date\":\"2026-12-16\",\"weekday_display\":\"Wed\",\"date_display\":\"16\"},"
            + "{\"date\":\"2026-12-17\",\"weekday_display\":\"Thu\",\"date_display\":\"17\"}],"
            + "\"today_index\":0,\"query_date_index\":0}}";

    private HttpServer server;
    private final BlockingQueue<JsonObject> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                requests.add(JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8.name())).getAsJsonObject());
            }
            byte[] reply = SHEET.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pageShowsTheWeekFromTheServerAndReloadsForATappedDay() throws Exception {
        // As WalletFlutterHandler's futureOpportunity event opens it (WalletFlutterHandlerTest).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FutureOpportunityActivity.class)
                .putExtra("jump_future_opportunity_from", 1);
        FutureOpportunityActivity page = Robolectric.buildActivity(FutureOpportunityActivity.class, intent).setup().get();
        JsonObject first = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals(2, first.get("query_type").getAsInt());

        LinearLayout content = page.findViewById(R.id.content_container_layout);
        await(() -> content.getChildCount() == 3);
        TextView title = page.findViewById(R.id.future_opportunity_section_title);
        assertEquals("Busy hours", title.getText().toString());
        LinearLayout week = (LinearLayout) ((HorizontalScrollView) content.getChildAt(1)).getChildAt(0);
        assertEquals(2, week.getChildCount());
        WeekShowItemView thursday = (WeekShowItemView) week.getChildAt(1);
        // The queried day is drawn selected (its tinted background).
        assertNotNull(week.getChildAt(0).getBackground());

        thursday.performClick();
        assertNotNull(thursday.getBackground());
        assertNull(week.getChildAt(0).getBackground());
        JsonObject second = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals("2026-12-17", second.get("date").getAsString());
    }
}
