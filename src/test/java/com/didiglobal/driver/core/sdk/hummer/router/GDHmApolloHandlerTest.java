package com.didiglobal.driver.core.sdk.hummer.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.i;
import com.didichuxing.apollo.sdk.ApolloSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The zaldanix:// routes: the route table sends them to the handler, which forwards them to the page its toggle names. */
@RunWith(RobolectricTestRunner.class)
public class GDHmApolloHandlerTest {

    private final List<i> opened = new ArrayList<>();

    @Before
    public void setUp() {
        DRouter.register("test://page", (com.didi.drouter.router.c) (request, result) -> opened.add(request));
    }

    /**
     * commit rather than apply finishes the write before ApolloSdk.init runs on the next line.
     */
    private void storeToggle(String name, String json) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().putString(name, json).commit();
        ApolloSdk.init(app);
    }

    @Test
    public void rewardRouteGoesToTheToggledPageWithItsExtras() {
        storeToggle("driver_hummer_reward_index", "{\"allow\":true,\"params\":{\"url\":\"test://page\",\"type\":1}}");
        DRouter.build("zaldanix://reward/index?from=push").start();
        assertEquals(1, opened.size());
        assertEquals("test://page", opened.get(0).e().toString());
        assertEquals("push", opened.get(0).a.getString("from"));
    }

    @Test
    public void withTheToggleOffTheH5UrlExtraIsTheFallback() {
        storeToggle("global_driver_wallet_open_withdraw", "{\"allow\":false,\"params\":{\"url\":\"other://page\"}}");
        DRouter.build("zaldanix://wallet/withdraw").putExtra("h5_url", "test://page").start();
        assertEquals(1, opened.size());
    }

    @Test
    public void unknownRouteWithoutFallbackOpensNothing() {
        DRouter.build("zaldanix://unknown/page").start();
        assertTrue(opened.isEmpty());
    }
}
