/*
 * Builds HybridModel from a page bundle that holds the url, the parameter string and an
 * extra-param flag, with the whitelist toggle set to b.com. For a whitelisted host, the model's
 * url gains the page parameters and h5_cityid while it keeps the original query and fragment.
 * getPureUrl still returns the url as given, and hosts that are not listed get the url back
 * unchanged. parseParams is also checked on its own for splitting, bare names, repeats and null. A
 * null bundle gives an empty model.
 */
package com.didiglobal.api.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.didichuxing.apollo.sdk.ApolloSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The web page model: the page's parameters are added to whitelisted pages only, and the
 * parameter string splits into pairs at each first '='.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridModelTest {

    private static Bundle page(String url, String params) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putString("webview_param", params);
        bundle.putBoolean("webview_extraparam", false);
        return bundle;
    }

    @Test
    public void onlyAWhitelistedPageGetsThePageParameters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The whitelist sits under params.url. The host a.b.com matches the entry b.com, while
        // other.com does not.
        JSONObject toggle = new JSONObject().put("allow", true).put("params", new JSONObject().put("url", "b.com"));
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("dg_driver_externalJump_config", toggle.toString()).commit();
        ApolloSdk.init(app);

        HybridModel listed = new HybridModel.Builder(page("https://a.b.com/p?x=1#top", "k=v")).build();
        Uri url = Uri.parse(listed.getUrl());
        assertEquals("v", url.getQueryParameter("k"));
        assertEquals("1", url.getQueryParameter("x"));
        assertTrue(url.getQueryParameterNames().contains("h5_cityid"));
        // The driver's ticket is not added to the url in this setup.
        assertFalse(url.getQueryParameterNames().contains("ticket"));
        // The added parameters go into the query before the fragment, so #top survives.
        assertEquals("top", url.getFragment());
        // getPureUrl keeps the url exactly as the bundle gave it, without the added parameters.
        assertEquals("https://a.b.com/p?x=1#top", listed.getPureUrl());

        HybridModel other = new HybridModel.Builder(page("https://other.com/p?x=1", "k=v")).build();
        assertEquals("https://other.com/p?x=1", other.getUrl());
    }

    @Test
    public void parametersSplitAtTheFirstEqualsAndABareNameHasAnEmptyValue() {
        // The outer spaces are trimmed and the later a=2 overwrites a=1. b has no '=' and maps to
        // an empty string, and c splits only at its first '=' to give x=y.
        Map<String, String> params = HybridModel.parseParams(" a=1&b&c=x=y&a=2 ");
        assertEquals("2", params.get("a"));
        assertEquals("", params.get("b"));
        assertEquals("x=y", params.get("c"));
        // Null input gives an empty map rather than null.
        assertTrue(HybridModel.parseParams(null).isEmpty());

        // A null bundle still builds a model, with no url and no title bar.
        HybridModel none = new HybridModel.Builder((Bundle) null).build();
        assertNull(none.getUrl());
        assertFalse(none.hasTitleBar());
    }
}
