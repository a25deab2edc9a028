/*
 * Mounts the map fragment and then the serving group over it on one activity, with an order saved
 * in OrderSyncManager. It checks that the serving group opens the pick-up page under its route
 * tag, with exactly one view in the safety bubble container. The map is committed first, the test
 * removes both fragments at its end, and the @After method clears the saved order.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.main.singlemap.orderserving.OrderServingFragmentGroup;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.map.SingleMapFragment;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pick-up page of a served order: the serving screen over the map opens it, with the safety
 * bubble from the bubble service.
 */
@RunWith(RobolectricTestRunner.class)
public class GoPickFragmentV2Test {

    @After
    public void noOrder() {
        // Clears the shared singleton's order even if the test fails before its own cleanup.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void theServingScreenOpensThePickUpPageWithTheSafetyBubble() {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = "o1";
        order.mStatus = 4;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleMapFragment map = new SingleMapFragment();
        OrderServingFragmentGroup serving = new OrderServingFragmentGroup();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, serving, "/main/orderServing").commitNow();
        // Idling runs any work posted to the main looper during the two commits before the page is
        // looked up.
        ShadowLooper.idleMainLooper();

        Fragment page = serving.getChildFragmentManager().findFragmentByTag("/orderflow/goPick");
        // On failure, the message lists the child fragments that are actually present.
        assertTrue(String.valueOf(serving.getChildFragmentManager().getFragments()), page instanceof GoPickFragmentV2);
        ViewGroup bubbles = page.getView().findViewById(R.id.safety_toolkit_container);
        // Exactly one child view in the container is what this test takes as the safety bubble.
        assertEquals(1, bubbles.getChildCount());
        activity.getSupportFragmentManager().beginTransaction().remove(serving).remove(map).commitNow();
    }
}
