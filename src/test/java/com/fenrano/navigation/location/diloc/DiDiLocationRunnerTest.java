/*
 * Tests DiDiLocationRunner with Robolectric's LocationManager shadow. setUp grants location
 * permissions, enables GPS, resets the process-wide DiDiLocationDispatcher by reflection, and
 * builds a runner whose handler records each fix. fix() injects a GPS Location and drains the main
 * looper, so delivery has happened before the asserts. The test walks through start, duplicate
 * filtering, pause and resume, and tearDown stops the runner.
 */
package com.fenrano.navigation.location.diloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.ctx.NaviContextFactory;
import com.fenrano.navigation.location.ILocationHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location runner of a navigation session: fixes of the location SDK, filtered, to its handler. */
@RunWith(RobolectricTestRunner.class)
public class DiDiLocationRunnerTest {

    private LocationManager locationManager;
    private final List<INaviLocation> fixes = new ArrayList<>();
    private DiDiLocationRunner runner;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The dispatcher lives once a process: runners an earlier test left registered (with that
        // test's application) are dropped, as a new process has none.
        DiDiLocationDispatcher dispatcher = DiDiLocationDispatcher.getInstance();
        // The private fields listeners and sdkListener are reached by name; renaming either one
        // makes this setUp throw NoSuchFieldException.
        java.lang.reflect.Field listeners = DiDiLocationDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(dispatcher)).clear();
        java.lang.reflect.Field sdkListener = DiDiLocationDispatcher.class.getDeclaredField("sdkListener");
        sdkListener.setAccessible(true);
        sdkListener.set(dispatcher, null);
        runner = new DiDiLocationRunner(NaviContextFactory.createNaviContext(app), new ILocationHandler() {
            @Override
            public void handleLocation(INaviLocation location) {
                fixes.add(location);
            }

            // Status changes are ignored; only delivered fixes are asserted.
            @Override
            public void handleLocationStatus(boolean weak, int type) {
            }
        });
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void gpsFixesReachTheHandlerOnceEachWhileRunning() {
        runner.start();

        fix(31.2304, 121.4737);
        // The same point again within the same second is dropped, so three injected fixes yield
        // two.
        fix(31.2304, 121.4737);
        fix(31.2310, 121.4740);
        assertEquals("the repeated point within a second is dropped", 2, fixes.size());
        assertEquals(31.2310, fixes.get(1).getLatLng().getLat(), 1e-9);
        assertEquals(INaviLocation.NaviSource.ORIGINAL, fixes.get(1).getNaviSource());
        assertTrue(fixes.get(1).getProvider().contains("gps"));

        runner.pause();
        // While paused, the injected fix is not delivered and the count stays at 2.
        fix(31.2320, 121.4750);
        assertEquals(2, fixes.size());

        runner.resume();
        // resume restores delivery without a new start call.
        fix(31.2330, 121.4760);
        assertEquals(3, fixes.size());
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Each fix carries the current time, so the two identical points above fall within one
        // second of each other.
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(5);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
