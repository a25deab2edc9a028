/*
 * Runs the go-home setting against a local BFF server. The menu route starts
 * OrderSettingActivityV2 with GoHomeSettingFragment, which fetches the destination and shows its
 * name. A click on the destination icon sends a set request and closes the page. The second reply
 * is set before the click, so the set request is answered with a destination that holds only the
 * remaining count.
 */
package com.didiglobal.driver.gsui.ordersettingV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.ordersettingV2.view.GoHomeSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The go-home setting (GoHomeSettingFragment, on the route that the order setting interceptor
 * builds): it shows the server's go-home destination, and clearing it sends an empty destination
 * and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoHomeSettingFragmentTest {

    @Test
    public void showsTheDestinationAndClearingItIsSent() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"destination\":"
                + "{\"addr_info\":{\"dest_name\":\"Home\",\"dest_address\":\"1 Main St\",\"dest_lat\":-33.8,\"dest_lng\":151.2},"
                + "\"dest_remaining_num\":2}}}")) {
            DRouter.build("unidriver://menu/goHomeSetting").start();
            // DRouter starts the activity through the application, and Robolectric records the
            // Intent instead of launching it, so the page is built from that Intent by hand.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            OrderSettingActivityV2 page = Robolectric.buildActivity(OrderSettingActivityV2.class, started).setup().get();
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.order_setting_fragment_container)
                    instanceof GoHomeSettingFragment);
            TextView destination = page.findViewById(R.id.gohome_setting_tv_destination);
            // The name appears only after the fetch's reply is handled, so the test waits on the
            // TextView instead of reading it at once.
            assertTrue(LocalBffServer.idleUntil(() -> "Home".contentEquals(destination.getText())));
            assertTrue(server.nextRequest().path.endsWith("dGetGoHomeMode"));

            server.answer("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"destination\":{\"dest_remaining_num\":2}}}");
            page.findViewById(R.id.gohome_setting_iv_destination).performClick();
            LocalBffServer.Request sent = server.nextRequest();
            assertTrue(sent.path.endsWith("dSetGoHomeMode"));
            // The clear is sent as -1 in the body. The check only looks for that substring
            // anywhere in the body.
            assertTrue(sent.body.contains("-1"));
            assertTrue(LocalBffServer.idleUntil(page::isFinishing));
            // Besides the request, the cleared state is kept locally: the address storage's
            // setting key ends up empty.
            assertEquals("", OrderSettingManager.Companion.getInstance().getAddressStorage().getSettingKey());
        }
    }
}
