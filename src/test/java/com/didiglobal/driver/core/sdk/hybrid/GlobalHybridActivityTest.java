/*
 * Starts a web link through DRouter from a bare activity, then launches the GlobalHybridActivity
 * that the router's intent names. The tests check what the web view loaded and how a back press
 * behaves once the page's NavModule has claimed the back key.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.core.sdk.hybrid.module.NavModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A web link opens the app's web screen through the route table; its page talks to the bridge
 * modules.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalHybridActivityTest {

    /**
     * Asserts that the router chose GlobalHybridActivity before launching with that same intent,
     * so a wrong route fails here and not inside a test.
     */
    private GlobalHybridActivity openLink(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DRouter.build(url).start(from);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(GlobalHybridActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GlobalHybridActivity.class, started).setup().get();
    }

    @Test
    public void webLinkOpensTheWebScreenOnThatPage() {
        GlobalHybridActivity web = openLink("https://help.example/faq?lang=en");
        String loaded = Shadows.shadowOf(web.getWebView()).getLastLoadedUrl();
        // startsWith allows the loaded URL to carry more after the link's own query, and the
        // loaded URL is the failure message.
        org.junit.Assert.assertTrue(loaded, loaded.startsWith("https://help.example/faq?lang=en"));
    }

    @Test
    public void pageThatAsksForTheBackKeyGetsItInsteadOfClosing() throws Exception {
        GlobalHybridActivity web = openLink("https://help.example/form");
        // A one-element array lets the lambda count its calls.
        final int[] asked = {0};
        NavModule nav = (NavModule) web.getWebView().getExportModule(NavModule.class);
        assertNotNull(nav);
        // The callback given here is the one the later back press is expected to invoke exactly
        // once.
        nav.requestBackPressedControl(new JSONObject(), args -> asked[0]++);
        web.onBackPressed();
        assertEquals(1, asked[0]);
        // The screen stays open because the page took the back key.
        assertFalse(web.isFinishing());
    }
}
