package com.didichuxing.driver.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.storage.StorageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Where the driver is: a fix keeps latitude and longitude apart, and the saved position survives
 * a restart but not a damaged entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    @Test
    public void aFixKeepsItsLatitudeAndLongitude() {
        GeoLocation location = GeoLocation.create(new DIDILocation(-33.87, 151.21, 5f, 1000L));
        assertEquals(-33.87, location.getLatitude(), 0);
        assertEquals(151.21, location.getLongitude(), 0);
        assertNull(GeoLocation.create(null));
        assertNull(GeoLocation.create(null, new NavLocationCache()));
    }

    @Test
    public void theSavedPositionIsLoadedBackAndADamagedOneIsNot() {
        PositionStore.getInstance().savePosition(-33.87, 151.21, 58);
        CachedPosition position = PositionStore.getInstance().loadPosition();
        assertEquals(-33.87, position.latitude, 0);
        assertEquals(151.21, position.longitude, 0);
        assertEquals(58, position.altitude, 0);

        StorageFactory.create("locate_data").putString("driver_position", "{not json");
        assertNull(PositionStore.getInstance().loadPosition());
    }
}
