/*
 * Opens the trip end's secondary script page over a cash trip's fee detail and checks its
 * navigation and its compensation request. openSecondaryPage waits for the fee detail to show a
 * fare. It then has a cash-back fee detail view open the secondary path with a compensation scene,
 * and idles the looper. top prefers the fragment tagged "hummer_page" and falls back to the
 * container. content finds the script fragment among the secondary page's children. Tear-down
 * dismisses the loading indicator and closes the server.
 */
package com.didi.gsui.orderflow.tripendv2.cashback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.gsui.orderflow.tripendv2.TripEndCashDetailFragment;
import com.didi.gsui.orderflow.tripendv2.TripEndV2Activity;
import com.didi.gsui.orderflow.tripendv2.view.CashBackFeeDetailView;
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.hummer.GDHmFragment;
import com.didiglobal.sdk.hummer.GHmNavPage;
import com.didiglobal.sdk.hummer.delegate.IGHmDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The trip end's secondary script page, which the cash-back popup's buttons open by the url the
 * server gives: it comes over the fee detail (back returns there), and its compensation request
 * is sent to the server with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class TripEndSecondaryPagesTest {

    /**
     * A cash trip paid offline with a $12.50 fare, enough for the page to show its fee detail.
     */
    private static final String CASH_TRIP = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"order_detail\":{\"is_offline_pay\":1,"
            + "\"is_carpool\":0,\"pay_text\":\"Cash\",\"actual_pay_fee\":{\"fee_string_difen\":\"$12.50\",\"fee_split\":[\"$\",\"12.50\"]}}}}";

    private LocalBffServer server;

    @After
    public void tearDown() {
        // The loading indicator is dismissed so a request left open does not carry it into the
        // next test.
        LoadingManager.getInstance().dismiss();
        server.close();
    }

    /**
     * The page must be showing the fee detail with its fare before the secondary page is opened on
     * top of it.
     */
    private TripEndV2Activity openSecondaryPage() throws Exception {
        server = LocalBffServer.answering(CASH_TRIP);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEndV2Activity.class).putExtra("params_oid", "o-7");
        TripEndV2Activity page = Robolectric.buildActivity(TripEndV2Activity.class, intent).setup().get();
        assertTrue(LocalBffServer.idleUntil(() -> top(page) instanceof TripEndCashDetailFragment
                && ((TextView) top(page).getView().findViewById(R.id.pay_money)).length() > 0));

        // Uses the page's own view model so the cash-back view acts on the same trip state.
        TripEndViewModel viewModel = new ViewModelProvider(page).get(TripEndViewModel.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "compensation");
        // The cash-back view is built just to call openHummerPage with the secondary path, whose
        // KEY_PAGE_DATA query value is URL-encoded.
        new CashBackFeeDetailView(viewModel, "", page, true, "5")
                .openHummerPage("/orderflow/tripEndSecondary?KEY_PAGE_DATA=test%3A%2F%2Fcompensation", params);
        // The fragment transaction is committed on the main looper, so it must be idled before top
        // can see the new page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theSecondaryPageComesOverTheFeeDetailWithItsScriptPageAndBackReturns() throws Exception {
        TripEndV2Activity page = openSecondaryPage();

        // The secondary page is the fragment tagged "hummer_page", and it holds the script
        // fragment as a child.
        assertTrue(top(page) instanceof TripEndSecondaryFragment);
        TripEndSecondaryHummerFragment content = content(top(page));
        assertNotNull(content);
        GHmNavPage shown = (GHmNavPage) top(page).getArguments().getSerializable("KEY_PAGE_DATA");
        assertEquals("test://compensation", shown.url);
        assertEquals("compensation", shown.params.get("scene"));

        // Back removes the secondary page, so top falls back to the container's fee detail.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(page) instanceof TripEndCashDetailFragment);
    }

    @Test
    public void theScriptPagesCompensationRequestIsSentWithTheOrder() throws Exception {
        TripEndV2Activity page = openSecondaryPage();
        // The arguments passed to the script function: an amount of "5" and a toll compensation
        // type.
        Map<String, Object> asked = new HashMap<>();
        asked.put("driver_input_amount", "5");
        asked.put("comp_type", "toll");

        // The delegate is a private field of the base script fragment, read by reflection to reach
        // its script context.
        Field delegate = GDHmFragment.class.getDeclaredField("hmDelegate");
        delegate.setAccessible(true);
        ((IGHmDelegate) delegate.get(content(top(page)))).getHummerContext().getFunction("requestCompDetailDialog").call(asked);

        // Skips earlier requests, such as the order load, until the compensation request is found
        // or the queue is empty.
        LocalBffServer.Request sent = server.nextRequest();
        while (sent != null && !sent.path.contains("cashOrderCompensate")) {
            sent = server.nextRequest();
        }
        assertNotNull(sent);
        // The request body must carry both the order id and the compensation type given to the
        // script.
        assertTrue(sent.body, sent.body.contains("o-7") && sent.body.contains("toll"));
    }

    /**
     * Returns the secondary page when one is attached by its tag, otherwise the fragment in the
     * trip end container.
     */
    private static Fragment top(TripEndV2Activity page) {
        Fragment hummer = page.getSupportFragmentManager().findFragmentByTag("hummer_page");
        return hummer != null ? hummer : page.getSupportFragmentManager().findFragmentById(R.id.activity_order_trip_end_container);
    }

    /**
     * Returns the first child of the secondary page that is the script fragment, or null if none
     * is attached.
     */
    private static TripEndSecondaryHummerFragment content(Fragment secondary) {
        for (Fragment child : secondary.getChildFragmentManager().getFragments()) {
            if (child instanceof TripEndSecondaryHummerFragment) {
                return (TripEndSecondaryHummerFragment) child;
            }
        }
        return null;
    }
}
