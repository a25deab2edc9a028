/*
 * Starts a LocalBffServer with a canned reply that lists one trip of two orders. It then adds the
 * delivery detail fragment for order o-8 to a Robolectric activity and waits until its content
 * page holds two order cards. Setup opens the server before each test and teardown closes it
 * after.
 */
package com.didi.gsui.orderflow2.deliverydetail;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delivery trip detail: its pages list the served trip's orders, a card each. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailFragmentTest {

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // The reply has errno 0 and one travel entry whose order_list holds o-8 and o-9, which is
        // why two cards are expected.
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"travel_order_title\":\"Packages\",\"travel\":[{\"order_list\":["
                + "{\"order_detail\":{\"oid\":\"o-8\",\"status\":1}},{\"order_detail\":{\"oid\":\"o-9\",\"status\":1}}]}]}");
    }

    @After
    public void tearDown() {
        // This runs after every test, so each test gets the server that setUp started for it.
        server.close();
    }

    @Test
    public void theFirstPageListsACardForEachOrderOfTheTrip() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryDetailFragment detail = new DeliveryDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("params_oid", "o-8");
        arguments.putInt("params_order_status", 1);
        detail.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its child pages exist before the wait
        // begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();

        // idleUntil keeps idling until the check holds, and cards stays null until a content page
        // has a view, hence the null test before the count.
        assertTrue(LocalBffServer.idleUntil(() -> cards(detail) != null && cards(detail).getChildCount() == 2));
    }

    /**
     * Returns the card layout of the first child page that is a DeliveryDetailContentFragment with
     * a view, or null when none has a view yet.
     */
    private static LinearLayout cards(DeliveryDetailFragment detail) {
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page instanceof DeliveryDetailContentFragment && page.getView() != null) {
                return page.requireView().findViewById(R.id.delivery_content_layout);
            }
        }
        return null;
    }
}
