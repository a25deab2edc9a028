/*
 * Writes a component-config toggle into the Apollo store and starts UniPayEntry. It then calls the
 * hybrid, share and pay fronts to see which calls are blocked and which toast the driver gets.
 * Each config names a component alias, an on switch, a message and a list of method rules; a rule
 * may also carry a parameter name and value. ComponentRegistry is a single process-wide instance,
 * so the configs it loaded are cleared after every test. Toasts are read from their tv_msg view
 * and counted, which tells a blocked call with a message apart from one dropped silently.
 */
package com.didiglobal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.AppContext;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.api.share.ShareServiceProxy;
import com.didiglobal.api.unipay.UniPayDelegate;
import com.didiglobal.driver.au.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The component interception that UniPayEntry loads at the application's start, and the rules by
 * which the component fronts block a call and tell the driver why.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentInterceptionTest {

    private static final Application app = RuntimeEnvironment.getApplication();

    /** The toggle the registry reads, carrying these component configs, then the application delegate's start. */
    private static void startWith(JSONObject... configs) throws Exception {
        // The configs go in as one JSON array string nested under params.config, inside a toggle
        // whose allow flag is true.
        JSONObject toggle = new JSONObject().put("allow", true)
                .put("params", new JSONObject().put("config", new JSONArray(java.util.Arrays.asList(configs)).toString()));
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_driver_component_config", toggle.toString()).commit();
        // Initialised after the store is written, so the toggle is already in place when
        // UniPayEntry's start reads it.
        ApolloSdk.init(app);
        // The test application is cast to AppContext, so it must implement that type or the cast
        // fails.
        new UniPayEntry().onCreate((AppContext) app);
    }

    /** The registry lives once a process: the configs loaded here are dropped, as a new process has none. */
    @After
    public void dropTheLoadedConfigs() throws Exception {
        // Reflection reaches the private interceptors field. Without clearing it, the next test
        // would still see the previous test's configs.
        java.lang.reflect.Field interceptors = ComponentRegistry.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        ((java.util.Map<?, ?>) interceptors.get(ComponentRegistry.INSTANCE)).clear();
    }

    private static JSONObject config(String alias, boolean on, String message, JSONObject... rules) throws Exception {
        return new JSONObject().put("comp_alias", alias).put("is_intercept", on).put("intercept_message", message)
                .put("intercept_methods", new JSONArray(java.util.Arrays.asList(rules)));
    }

    private static JSONObject rule(String method, String param, Object value) throws Exception {
        return new JSONObject().put("name", method).put("param_name", param).put("param_value", value);
    }

    private static String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, which lets a test assert that a call went
        // through.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void theStartLoadsTheConfigAndABlockedPageIsRefusedWithItsMessage() throws Exception {
        startWith(config("comp_hybrid", true, "Pages are closed", rule("openWebView", "url", "https://blocked.example")));

        HybridRouterProxy.getInstance().openWebView(app, "https://blocked.example");

        assertEquals("Pages are closed", lastToastText());
    }

    @Test
    public void aParamRuleBlocksOnlyItsValueAndTheRuleKeyIsNotTheJavaName() throws Exception {
        startWith(config("comp_hybrid", true, "No pages", rule("openWebView", "url", "https://a.example"),
                rule("getWebActivity", "", null)));
        HybridRouterProxy router = HybridRouterProxy.getInstance();

        // This call uses a url outside the rule, so it passes and no toast appears.
        router.openWebViewWithParams(app, "https://b.example", "extra", "param");
        assertNull(lastToastText());
        // openWebViewWithParam with the listed url falls under the openWebView rule. Rule names
        // are method keys, not exact Java method names.
        router.openWebViewWithParam(app, "https://a.example", "param");
        assertEquals("No pages", lastToastText());
        // a method-level check against a rule that filters a param reads as not blocked
        assertFalse(ComponentRegistry.INSTANCE.isMethodIntercepted("comp_hybrid", "openWebView"));
        // getWebActivity2 falls under the getWebActivity rule. It returns null and shows the
        // second toast, for a count of 2.
        assertNull(router.getWebActivity2(app, "https://b.example"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyMethodListBlocksEverythingAndAConfigSwitchedOffBlocksNothing() throws Exception {
        // comp_share has no method rules, which blocks every method. comp_unipay lists a rule, but
        // its switch is off.
        startWith(config("comp_share", true, "Sharing is off"), config("comp_unipay", false, "Pay is off",
                rule("startWalletActivity", "", null)));

        assertTrue(ComponentRegistry.INSTANCE.isMethodIntercepted("comp_share", "anything"));
        // The share call is blocked and shows the comp_share message.
        ShareServiceProxy.getInstance().shareSms(null, "hi", "123");
        assertEquals("Sharing is off", lastToastText());

        // comp_unipay is switched off, so startWallet adds no toast and the count stays at the
        // single share toast.
        UniPayDelegate.getInstance().startWallet(null);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anInterceptedInitIsDroppedWithoutAMessageAndAnEmptyAliasNeverMatches() throws Exception {
        // initSDK is the rule key that init is checked against. A config with an empty alias is
        // loaded as well.
        startWith(config("comp_unipay", true, "Pay is off", rule("initSDK", "", null)), config("", true, "none"));

        assertTrue(ComponentRegistry.INSTANCE.isMethodIntercepted("comp_unipay", "initSDK"));
        UniPayDelegate.getInstance().init(app);
        // init is blocked yet shows no toast, unlike the other fronts.
        assertEquals(0, ShadowToast.shownToastCount());
        // The empty alias from the second config still matches no lookup.
        assertFalse(ComponentRegistry.INSTANCE.isMethodIntercepted("", "anything"));
    }
}
