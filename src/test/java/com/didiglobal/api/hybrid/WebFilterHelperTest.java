/*
 * Writes the external-jump toggle into the Apollo store and checks which urls
 * WebFilterHelper.isWhitelisted lets through. The entries form a comma-separated list. A host
 * matches an entry by whole labels counted from the right, so a subdomain passes but a host that
 * only ends in the same characters does not. An empty list lets nothing pass, while a switched-off
 * toggle lets every url pass.
 */
package com.didiglobal.api.hybrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The whitelist that decides which web pages get the driver's session parameters: hosts match an
 * entry by its labels from the right, and with the whitelist off every page passes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFilterHelperTest {

    private static void whitelist(boolean on, String hosts) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject toggle = new JSONObject().put("allow", on).put("params", new JSONObject().put("url", hosts));
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("dg_driver_externalJump_config", toggle.toString()).commit();
        ApolloSdk.init(app);
    }

    @Test
    public void hostsMatchAnEntryByTheirRightmostLabels() throws Exception {
        // The list has a space before Example.org and an empty entry after the trailing comma, and
        // neither must spoil the matching.
        whitelist(true, "b.com, Example.org,");

        assertTrue(WebFilterHelper.isWhitelisted("https://a.b.com/page?x=1"));
        assertTrue(WebFilterHelper.isWhitelisted("https://example.ORG"));
        // ab.com ends in the characters b.com, but its labels are ab and com, so it fails.
        assertFalse(WebFilterHelper.isWhitelisted("https://ab.com/"));
        // a.B.com is expected not to match b.com, even though example.ORG matched Example.org.
        assertFalse(WebFilterHelper.isWhitelisted("https://a.B.com/"));
        // A host with fewer labels than the entry cannot match.
        assertFalse(WebFilterHelper.isWhitelisted("https://com/"));
        // A url without a scheme is still read as host a.b.com followed by a path.
        assertTrue(WebFilterHelper.isWhitelisted("a.b.com/path"));
    }

    @Test
    public void anEmptyWhitelistBlocksAndAWhitelistSwitchedOffPassesEverything() throws Exception {
        // With the toggle on and no hosts listed, no url passes.
        whitelist(true, "");
        assertFalse(WebFilterHelper.isWhitelisted("https://a.b.com/"));

        whitelist(false, "b.com");
        assertTrue(WebFilterHelper.isWhitelisted("https://anything.example/"));
    }
}
