/*
 * Checks that the old order setting activity hosts OrderSettingFragment in its content frame, and
 * that toggling fast order and pressing save sends driver/dSetListenMode and finishes the page. A
 * LocalBffServer answers with errno 0 and records each request it receives.
 */
package com.didiglobal.driver.component.controlpanel;

import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old order setting screen (the fragment that its page puts in): a changed setting is saved, then it closes. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingFragmentTest {

    @Test
    public void aChangedSettingIsSentToTheServerAndThePageCloses() throws Exception {
        // Try-with-resources closes the server when the test ends, including when an assertion
        // fails.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"\"}")) {
            OrderSettingActivity page = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
            assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OrderSettingFragment);

            page.findViewById(R.id.fast_order_btn).performClick();
            page.findViewById(R.id.order_setting_save_setting).performClick();

            LocalBffServer.Request sent = server.nextRequest();
            // Other requests may reach the server before the save, so they are skipped. A null
            // from nextRequest means nothing is left, and the assertion below then fails.
            while (sent != null && !sent.path.endsWith("driver/dSetListenMode")) {
                sent = server.nextRequest();
            }
            assertTrue(sent != null);
            // The page finishes only after the reply is handled, so the looper is idled until
            // isFinishing holds. A false result means it never did.
            assertTrue(LocalBffServer.idleUntil(page::isFinishing));
        }
    }
}
