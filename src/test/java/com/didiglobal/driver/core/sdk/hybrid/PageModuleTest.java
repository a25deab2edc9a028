package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.core.sdk.hybrid.module.PageModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A web page asking to launch another app that isn't installed sends the driver to its store page. */
@RunWith(RobolectricTestRunner.class)
public class PageModuleTest {

    @Test
    public void appThatIsNotInstalledOpensItsStorePage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DRouter.build("https://partner.example/app").putExtra("_global_router_param_is_add_extra_params", false).start(from);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        GlobalHybridActivity web = Robolectric.buildActivity(GlobalHybridActivity.class, started).setup().get();

        PageModule page = (PageModule) web.getWebView().getExportModule(PageModule.class);
        assertNotNull(page);
        // With a null callback, the only observable effect is the started intent.
        page.launchOtherApp(new JSONObject().put("packageName", "com.partner.maps").put("scheme", "partner://open"), null);

        // The store intent is read from the application's shadow, not the activity's.
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.partner.maps", store.getDataString());
    }
}
