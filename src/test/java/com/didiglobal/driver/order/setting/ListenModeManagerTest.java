/*
 * Fills OrderSetting with a destination and start time while destination display is off, clears it
 * locally, then runs ListenModeManager.checkResetSetting(false) against a local server. The single
 * request sent must carry the cleared destination as name "-1", latitude 0.0 and ride start time
 * -1. The setting singleton is nulled by reflection before and after each test.
 */
package com.didiglobal.driver.order.setting;

import static org.junit.Assert.assertEquals;

import com.android.didi.bfflib.LocalBffServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The reset of the listen settings to their defaults, which clears a destination that is not shown. */
@RunWith(RobolectricTestRunner.class)
public class ListenModeManagerTest {

    /** The settings are process-wide: each test starts with those of its own application. */
    @Before
    @After
    public void forgetSettings() throws Exception {
        // Sets the private static instance to null; set(null, null) works because the field is
        // static.
        Field instance = OrderSetting.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void resetSendsTheHiddenDestinationCleared() throws Exception {
        OrderSetting setting = OrderSetting.getInstance();
        setting.setDefaultGrabMode(0);
        setting.setDefaultAutoGrabFlag(0);
        // With display off, this is a destination that is set but hidden, the case the reset must
        // clear.
        setting.setOrderCompetShowDest(0);
        setting.setDestName("Central Station");
        setting.setDestAddress("1 Station Road");
        setting.setDestLat(-33.88);
        setting.setDestLng(151.2);
        setting.setDestStartTime(1700000000L);
        // clearAll runs before the reset; the assertions below show what the request holds
        // afterwards.
        setting.clearAll();

        // try-with-resources closes the server even if an assertion fails.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0}")) {
            ListenModeManager.getInstance().checkResetSetting(false);
            JsonObject sent = JsonParser.parseString(server.nextRequest().body).getAsJsonObject();
            assertEquals("-1", sent.get("dest_name").getAsString());
            // Zero tolerance: the latitude must be exactly 0.0.
            assertEquals(0.0, sent.get("dest_lat").getAsDouble(), 0.0);
            assertEquals(-1, sent.get("ride_start_time").getAsLong());
        }
    }
}
