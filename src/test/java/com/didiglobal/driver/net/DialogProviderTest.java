/*
 * Calls DialogProvider.requestPermissions for scene 1 with two tags, against a local server
 * created with a null answer, and reads the single request body. Each tag must have its own entry
 * naming scene dHome, plus a biz_param with scene Home, a resource name and a non-empty sig. The
 * third argument is null and no response is examined.
 */
package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.didi.bfflib.LocalBffServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The popup resource host asking the server for the popups of a scene, one entry a tag. */
@RunWith(RobolectricTestRunner.class)
public class DialogProviderTest {

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalBffServer.answering(null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void homeSceneRequestCarriesTheSceneNameAndASignedBusinessParam() throws Exception {
        // Scene 1 is the input whose body must show dHome and Home below.
        new DialogProvider().requestPermissions(1, Arrays.asList("popup_a", "popup_b"), null);

        JsonObject sent = JsonParser.parseString(server.nextRequest().body).getAsJsonObject();
        // Both tags are checked the same way, so each gets a full entry of its own rather than one
        // shared entry.
        for (String tag : new String[] {"popup_a", "popup_b"}) {
            JsonObject entry = sent.getAsJsonObject(tag);
            assertEquals("dHome", entry.get("scene").getAsString());
            JsonObject bizParam = entry.getAsJsonObject("biz_param");
            assertEquals("Home", bizParam.get("scene").getAsString());
            assertEquals("MX_dididri_start_page", bizParam.get("resource_name").getAsString());
            // Only the presence of a signature is checked, not its value.
            assertFalse(bizParam.get("sig").getAsString().isEmpty());
        }
    }
}
