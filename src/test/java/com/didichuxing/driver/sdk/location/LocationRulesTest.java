/*
 * Checks where the driver is recorded. GeoLocation.create copies the coordinates of a DIDILocation
 * and returns null for a null input. PositionStore stores one JSON entry under "driver_position"
 * and reads it back, but gives null for unparsable or stale entries. LocationServiceImpl passes
 * GPS fixes from the shadow LocationManager to its listeners until stopLocating. The store tests
 * reach the singleton's inner storage by reflection (store, then prefs) and write that entry
 * directly. forget resets process-wide singletons so the locating test starts on this test's
 * application.
 */
package com.didichuxing.driver.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.driver.sdk.storage.StorageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the driver is: a fix keeps latitude and longitude apart, and the saved position survives
 * a restart but not a damaged entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    @Test
    public void aFixKeepsItsLatitudeAndLongitude() {
        // A negative latitude and a positive longitude make any swap between the two getters show
        // up as a failure.
        GeoLocation location = GeoLocation.create(new DIDILocation(-33.87, 151.21, 5f, 1000L));
        assertEquals(-33.87, location.getLatitude(), 0);
        assertEquals(151.21, location.getLongitude(), 0);
        assertNull(GeoLocation.create(null));
        // Both create overloads return null when given a null location, whatever cache is passed.
        assertNull(GeoLocation.create(null, new NavLocationCache()));
    }

    @Test
    public void theSavedPositionIsLoadedBackAndADamagedOneIsNot() throws Exception {
        // Saves latitude, longitude and an altitude of 58. The load below must return all three
        // unchanged.
        PositionStore.getInstance().savePosition(-33.87, 151.21, 58);
        CachedPosition position = PositionStore.getInstance().loadPosition();
        assertEquals(-33.87, position.latitude, 0);
        assertEquals(151.21, position.longitude, 0);
        assertEquals(58, position.altitude, 0);

        // The store is process-wide, made by the start on an earlier test's application: the damage
        // goes through it.
        Field store = PositionStore.class.getDeclaredField("store");
        // PositionStore.store holds an object with a prefs field of type StorageFactory, and the
        // entry is written through that object.
        store.setAccessible(true);
        Object storage = store.get(PositionStore.getInstance());
        Field prefs = storage.getClass().getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((StorageFactory) prefs.get(storage)).putString("driver_position", "{not json");
        // Text under "driver_position" that cannot be parsed makes loadPosition return null
        // instead of throwing.
        assertNull(PositionStore.getInstance().loadPosition());
    }

    @Test
    public void aPositionSavedMoreThanHalfAnHourAgoIsNotLoaded() throws Exception {
        Field store = PositionStore.class.getDeclaredField("store");
        store.setAccessible(true);
        Object storage = store.get(PositionStore.getInstance());
        // This reaches the same prefs object as the test above, so the entry written here is the
        // one loadPosition reads.
        Field prefs = storage.getClass().getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Saved 31 minutes ago, in seconds as savePosition stamps it.
        long savedAt = System.currentTimeMillis() / 1000 - 31 * 60;
        ((StorageFactory) prefs.get(storage)).putString("driver_position",
                "{\"driver_position_lat\":-33.87,\"driver_position_lng\":151.21,\"driver_position_save_time\":" + savedAt + "}");
        // Worked example: the stamp is now minus 1860 seconds, which is more than the 1800 seconds
        // in half an hour, so the otherwise valid entry loads as null.
        assertNull(PositionStore.getInstance().loadPosition());
    }

    @Test
    public void aGpsFixReachesTheListenersUntilLocatingStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SDK manager and the tracker are process singletons: start from fresh ones on this
        // test's application.
        forget(com.didichuxing.bigdata.dp.locsdk.g.class);
        // Both singletons keep their state on a static instance field, and nulling it makes the
        // next use build a fresh one.
        forget(LocationTracker.class);
        // Fine location is granted before startLocating, so locating can begin on this
        // application.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<DIDILocation> fixes = new ArrayList<>();
        // Only the overload taking a DIDILocation records anything; the other two overloads are
        // left empty.
        f listener = new f() {
            @Override
            public void a(DIDILocation location) {
                fixes.add(location);
            }

            @Override
            public void a(int errorCode, h info) {
            }

            @Override
            public void a(String provider, int status, String extra) {
            }
        };
        LocationServiceImpl service = new LocationServiceImpl();
        service.addLocationListener(listener);
        // Right after startLocating, isGpsEnabled and isLocationValid are both expected to be
        // true.
        service.startLocating();
        assertTrue(service.isGpsEnabled() && service.isLocationValid());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.87);
        fix.setLongitude(151.21);
        // The fix is stamped with the current time, so it is not rejected as old.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper lets the simulated fix reach the listener before the count is
        // read.
        ShadowLooper.idleMainLooper();
        // heard is the count after the first fix, and the last assertion compares against it.
        int heard = fixes.size();
        assertTrue(heard > 0);
        assertEquals(-33.87, fixes.get(0).d(), 0);
        assertTrue(service.isLocating());

        // Stopping clears all three flags: locating, GPS enabled and location valid.
        service.stopLocating();
        assertFalse(service.isLocating() || service.isGpsEnabled() || service.isLocationValid());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // A second simulated fix after stopLocating adds nothing, so the count stays at heard.
        assertEquals(heard, fixes.size());
    }

    /**
     * Works only on classes with a static field named "instance"; any other class throws
     * NoSuchFieldException.
     */
    private static void forget(Class<?> singleton) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
