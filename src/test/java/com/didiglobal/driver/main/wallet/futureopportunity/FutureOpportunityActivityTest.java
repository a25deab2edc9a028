/*
 * Opens FutureOpportunityActivity with the same extra the wallet's Flutter handler passes, against
 * a local server that returns one section title and a two-day week with day 0 queried. The first
 * request must carry query_type 2. After the response arrives, the content container holds three
 * children, the title shows, and the second child wraps the row of day views. Tapping Thursday
 * moves the selected background onto it, clears day 0's background and sends a new request for its
 * date. Each request is read through nextRequest, which must not return null.
 */
package com.didiglobal.driver.main.wallet.futureopportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.main.wallet.futureopportunity.view.WeekShowItemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The future-opportunity page that Flutter's wallet page opens by its route. */
@RunWith(RobolectricTestRunner.class)
public class FutureOpportunityActivityTest {

    /**
     * func_list gives the section title, date_list the two days, and query_date_index 0 marks
     * Wednesday as the selected day.
     */
    private static final String SHEET = "{\"errno\":0,\"data\":{"
            + "\"func_list\":[{\"name\":\"section_title\",\"content\":{\"title\":\"Busy hours\"}}],"
            + "\"date_list\":[{\"date\":\"2026-12-16\",\"weekday_display\":\"Wed\",\"date_display\":\"16\"},"
            + "{\"date\":\"2026-12-17\",\"weekday_display\":\"Thu\",\"date_display\":\"17\"}],"
            + "\"today_index\":0,\"query_date_index\":0}}";

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server that answers every request with SHEET; tearDown closes it.
        server = LocalBffServer.answering(SHEET);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Takes the next recorded request, failing if there is none, and parses its body as a JSON
     * object; a body that is not an object makes getAsJsonObject throw.
     */
    private JsonObject nextRequest() throws InterruptedException {
        LocalBffServer.Request request = server.nextRequest();
        assertNotNull(request);
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    @Test
    public void pageShowsTheWeekFromTheServerAndReloadsForATappedDay() throws Exception {
        // As WalletFlutterHandler's futureOpportunity event opens it (WalletFlutterHandlerTest).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FutureOpportunityActivity.class)
                .putExtra("jump_future_opportunity_from", 1);
        FutureOpportunityActivity page = Robolectric.buildActivity(FutureOpportunityActivity.class, intent).setup().get();
        // The first request goes out during activity setup, before any tap.
        JsonObject first = nextRequest();
        assertEquals(2, first.get("query_type").getAsInt());

        LinearLayout content = page.findViewById(R.id.content_container_layout);
        // Waits for the response to be laid out; three is the child count the page builds from
        // this SHEET.
        assertTrue(LocalBffServer.idleUntil(() -> content.getChildCount() == 3));
        TextView title = page.findViewById(R.id.future_opportunity_section_title);
        assertEquals("Busy hours", title.getText().toString());
        // Child 1 is a horizontal scroller whose only child is the row of day views, one view per
        // date_list entry.
        LinearLayout week = (LinearLayout) ((HorizontalScrollView) content.getChildAt(1)).getChildAt(0);
        assertEquals(2, week.getChildCount());
        WeekShowItemView thursday = (WeekShowItemView) week.getChildAt(1);
        // The queried day is drawn selected (its tinted background).
        assertNotNull(week.getChildAt(0).getBackground());

        // The tap moves the selection before any reload answer arrives, so the backgrounds are
        // checked right away.
        thursday.performClick();
        assertNotNull(thursday.getBackground());
        assertNull(week.getChildAt(0).getBackground());
        // The reload request carries the tapped day's date string exactly as the server sent it.
        JsonObject second = nextRequest();
        assertEquals("2026-12-17", second.get("date").getAsString());
    }
}
