/*
 * Exercises the v2 trip end page against a local server that serves a single order_detail. open
 * wraps the detail in the reply and launches the page for order o-7. Each test then waits on the
 * network result before checking the fragment or dialog it produced. shown reads the fragment in
 * the page's container, and text reads a view of it, returning an empty string until that fragment
 * has a view.
 */
package com.didi.gsui.orderflow.tripendv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.gsui.orderflow.tripendv2.cashback.CashBackFragment;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.au.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trip's end page (v2): a trip paid in cash opens its fee detail with the fare served, from
 * which the driver can enter the cash received (back returns to the detail); a trip paid online
 * goes straight to the passenger's rating, and a carpool's last order to each passenger's; a trip
 * that can't load offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEndV2ActivityTest {

    /**
     * Assigned by every test, through open or directly, because tearDown closes it.
     */
    private LocalBffServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The detail string is placed as the value of order_detail inside the data object.
     */
    private TripEndV2Activity open(String orderDetail) throws Exception {
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":" + orderDetail + "}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndV2Activity.class);
        intent.putExtra("params_oid", "o-7");
        return Robolectric.buildActivity(TripEndV2Activity.class, intent).setup().get();
    }

    /**
     * Offline pay is 1 and carpool 0, with a change entry turned on and a fare of $12.50 as both a
     * full string and split parts.
     */
    private static final String CASH_TRIP = "{\"is_offline_pay\":1,\"is_carpool\":0,\"pay_text\":\"Cash\","
            + "\"change_pay\":{\"on_change\":1,\"change_btn_text\":\"Other amount\"},"
            + "\"actual_pay_fee\":{\"fee_string_difen\":\"$12.50\",\"fee_split\":[\"$\",\"12.50\"]}}";

    @Test
    public void aCashTripShowsItsFareOnTheFeeDetail() throws Exception {
        TripEndV2Activity page = open(CASH_TRIP);

        // text returns "" until the fragment has a view, so the wait ends once the fare has been
        // filled in.
        assertTrue(LocalBffServer.idleUntil(() -> text(page, R.id.pay_money).length() > 0));
        assertTrue(shown(page) instanceof TripEndCashDetailFragment);
        assertEquals("Cash", text(page, R.id.pay_text));
        assertEquals("$12.50", text(page, R.id.pay_money));
    }

    @Test
    public void theChangeEntryOpensTheCashBackStepAndBackReturnsToTheFeeDetail() throws Exception {
        TripEndV2Activity page = open(CASH_TRIP);
        assertTrue(LocalBffServer.idleUntil(() -> text(page, R.id.pay_money).length() > 0));

        // Clicking the change entry replaces the fee detail with the cash-back step after the main
        // looper runs.
        shown(page).getView().findViewById(R.id.change_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(page) instanceof CashBackFragment);

        // Back pops the cash-back step and the fee detail is shown again.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(page) instanceof TripEndCashDetailFragment);
    }

    @Test
    public void aTripPaidOnlineAsksForThePassengersRating() throws Exception {
        TripEndV2Activity page = open("{\"is_offline_pay\":0,\"is_carpool\":0}");

        // An online trip shows a rating dialog instead of a fragment.
        assertTrue(LocalBffServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.select_score));
        // No fragment is placed in the container for an online trip.
        assertNull(shown(page));
    }

    @Test
    public void theLastOrderOfACarpoolAsksToRateEachPassenger() throws Exception {
        // The string closes order_detail early so carpool_order_detail lands beside it in data,
        // carrying the two passengers.
        TripEndV2Activity page = open("{\"is_offline_pay\":0,\"is_carpool\":1,\"is_carpool_last_order\":1},"
                + "\"carpool_order_detail\":{\"passenger_list\":[{\"name\":\"Ana\",\"oid\":\"o-1\"},{\"name\":\"Bo\",\"oid\":\"o-2\"}]}");

        // Waits until the latest dialog holds the star list with one row for each of the two
        // served passengers.
        assertTrue(LocalBffServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.star_list_container) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.star_list_container)).getChildCount() == 2));
        ViewGroup passengers = ShadowDialog.getLatestDialog().findViewById(R.id.star_list_container);
        // Rows keep the served order: Ana first, Bo second.
        assertEquals("Ana", ((TextView) passengers.getChildAt(0).findViewById(R.id.passenger_name)).getText().toString());
        assertEquals("Bo", ((TextView) passengers.getChildAt(1).findViewById(R.id.passenger_name)).getText().toString());
    }

    @Test
    public void aTripThatCannotLoadOffersARetry() throws Exception {
        // A null answer gives a reply that the page cannot load.
        server = LocalBffServer.answering(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndV2Activity.class);
        intent.putExtra("params_oid", "o-7");
        TripEndV2Activity page = Robolectric.buildActivity(TripEndV2Activity.class, intent).setup().get();

        // The retry offer is a DialogView shown after the failed load.
        assertTrue(LocalBffServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogView));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The page stays open behind the retry dialog.
        assertFalse(page.isFinishing());
    }

    /**
     * Returns the fragment in the trip end container, or null if none has been placed.
     */
    private static Fragment shown(TripEndV2Activity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
    }

    private static String text(TripEndV2Activity page, int id) {
        Fragment fragment = shown(page);
        // Treats a missing fragment or view as empty text so polling callers can keep waiting.
        if (fragment == null || fragment.getView() == null) {
            return "";
        }
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
