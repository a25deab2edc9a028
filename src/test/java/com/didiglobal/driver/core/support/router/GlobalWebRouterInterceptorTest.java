package com.didiglobal.driver.core.support.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.i;
import com.didiglobal.sdk.hummer.GHmNavPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Web links through the route table: scripts go to the Hummer page, other pages get the web bundle. */
@RunWith(RobolectricTestRunner.class)
public class GlobalWebRouterInterceptorTest {

    /**
     * Collects each request that a registered handler receives; it is a new list for each test
     * instance.
     */
    private final List<i> opened = new ArrayList<>();

    @Test
    public void scriptLinkIsRedirectedToTheHummerPage() {
        DRouter.register("hummer://redirect", (com.didi.drouter.router.c) (request, result) -> opened.add(request));
        // The suffix is upper-case .JS and must still be redirected.
        DRouter.build("https://pages.example/reward/index.JS").start();
        assertEquals(1, opened.size());
        GHmNavPage page = (GHmNavPage) opened.get(0).a.getSerializable("KEY_PAGE_DATA");
        assertEquals("https://pages.example/reward/index.JS", page.url);
    }

    @Test
    public void webPageGetsItsBundleWithTheExtrasAsQuery() {
        DRouter.register("https://pages.example/help", (com.didi.drouter.router.c) (request, result) -> opened.add(request));
        DRouter.build("https://pages.example/help").putExtra("_global_router_param_title", "Help")
                .putExtra("city", "7").start();
        assertEquals(1, opened.size());
        assertEquals("https://pages.example/help", opened.get(0).a.getString("webview_url"));
        // Checked only against the bundle's text, so the position of city=7 is not pinned.
        assertTrue(opened.get(0).a.toString().contains("city=7"));
    }
}
