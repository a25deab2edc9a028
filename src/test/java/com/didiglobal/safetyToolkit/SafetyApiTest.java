/*
 * Starts a local HTTP server on a free port and records the query string of each request it
 * receives. A debug toggle then points the address lookup at that server. Two process singletons
 * are reset by reflection so they are rebuilt and pick up the toggle. A location permission, a
 * last known GPS fix, a phone number and a user token are set before SafetyApi.reverseGeocode is
 * called. The handler always answers 500 with no body, since only the outgoing request is checked.
 */
package com.didiglobal.safetyToolkit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The safety tools' address lookup: who asks goes with the driver's position. */
@RunWith(RobolectricTestRunner.class)
public class SafetyApiTest {

    @Test
    public void theAddressLookupSendsTheSessionTokenAndTheDriversPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Wrapping the query in ampersands lets the assertion match whole parameters such as
            // &token=signed-in&, not a prefix of a longer value.
            queries.add("&" + exchange.getRequestURI().getQuery() + "&");
            // A length of -1 means no response body; closing the exchange ends the request.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // The POI host is the debug one while the sug debug toggle is on; the client and the
            // tracker are process singletons, made again on this test's application.
            Toggles.set("android_passenger_global_sug_debug_url_global",
                    "{\"allow\":true,\"params\":{\"global_sug_debug_url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "\"}}");
            for (String singleton : new String[]{"com.sdk.poibase.PoiReverseGeoClient", "com.didichuxing.driver.sdk.location.LocationTracker"}) {
                Field instance = Class.forName(singleton).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The permission and the last known fix are in place before the lookup is called, so a
            // position is available when it runs.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-33.87);
            fix.setLongitude(151.21);
            fix.setTime(System.currentTimeMillis());
            Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            ImConfigPreferences.getInstance().setDriverPhone("0412555777");
            ImConfigPreferences.getInstance().setUserToken("signed-in");

            // The lookup is called with a null argument; a request is still expected to go out.
            SafetyApi.reverseGeocode(null);
            // The handler runs on the server's thread, so this waits up to 10 seconds; a timeout
            // gives null and fails the next assertion.
            String query = queries.poll(10, TimeUnit.SECONDS);
            assertNotNull(query);
            assertTrue(query, query.contains("&token=signed-in&") && query.contains("&phone=0412555777&"));
        } finally {
            // Stopping with delay 0 closes the server at once, whether or not the assertions
            // passed.
            server.stop(0);
        }
    }
}
