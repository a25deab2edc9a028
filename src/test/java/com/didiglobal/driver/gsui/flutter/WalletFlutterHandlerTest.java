/*
 * Checks how WalletFlutterHandler.sendEvent dispatches an event name: futureOpportunity starts
 * FutureOpportunityActivity with a from-extra of 1, while a route string is delivered to the
 * handler registered for that route.
 */
package com.didiglobal.driver.gsui.flutter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.i;
import com.didiglobal.driver.main.wallet.futureopportunity.FutureOpportunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The wallet's Flutter events: each is opened as the native page or route that it names. */
@RunWith(RobolectricTestRunner.class)
public class WalletFlutterHandlerTest {

    /**
     * Collects every object passed to the registered route handler, so the second test can count
     * deliveries. JUnit creates a new instance per test method, so the list starts empty each
     * time.
     */
    private final List<i> opened = new ArrayList<>();

    @Test
    public void futureOpportunityEventOpensItsPageSayingWhereItCameFrom() {
        Application app = RuntimeEnvironment.getApplication();
        new WalletFlutterHandler().sendEvent(app, "futureOpportunity", null);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FutureOpportunityActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(1, intent.getIntExtra("jump_future_opportunity_from", -1));
    }

    @Test
    public void anyOtherEventIsOpenedAsARoute() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a handler under the exact route string used as the event name, so delivery
        // becomes observable. The cast selects which interface the lambda implements.
        DRouter.register("unidriver://wallet/rewards", (com.didi.drouter.router.c) (request, result) -> opened.add(request));
        new WalletFlutterHandler().sendEvent(app, "unidriver://wallet/rewards", new java.util.HashMap<>());
        assertEquals(1, opened.size());
    }
}
