/*
 * Opens a sign-up link on GlobalHybridActivity through the router and takes the web view's
 * LoginModule. It reports a verified code with a token, a uid and a phone number, then checks that
 * LoginPreferences now returns that uid as the user id.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.core.sdk.hybrid.module.LoginModule;
import com.didiglobal.driver.core.sdk.login.LoginPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The sign-up page's bridge: a verified code hands the page's session to the app. */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    @Test
    public void verifiedCodeKeepsTheSessionOfTheSignUpPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DRouter.build("https://signup.example/code").putExtra("_global_router_param_is_add_extra_params", false).start(from);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        // Launches the screen from the intent the router started, so the page runs with the same
        // extras the route carried.
        GlobalHybridActivity web = Robolectric.buildActivity(GlobalHybridActivity.class, started).setup().get();

        LoginModule login = (LoginModule) web.getWebView().getExportModule(LoginModule.class);
        assertNotNull(login);
        // The callback is null, so the test rests only on what the module stores.
        login.codeVerifySuccess(new JSONObject().put("token", "t-1").put("uid", "77").put("global_phone", "5511"), null);

        // The uid "77" from the JSON is what getUserId must return.
        assertEquals("77", LoginPreferences.Companion.getPreferences().getUserId());
    }
}
