package com.didiglobal.driver.main.diverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.preference.DriverPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver info service: the car's serving state and the time it last went online. */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoDataSourceTest {

    @Test
    public void goingOnlineIsServingAndRecordsTheTimeOnce() throws Exception {
        DriverInfoDataSource source = new DriverInfoDataSource();
        CarStatusManager2.getInstance().setOnline(false);
        // The preferences live once a process: an earlier test's time is cleared, as a new install has none.
        DriverPreferences.getInstance().setLastOnlineTime(0L);
        assertFalse(source.isCarServing());
        assertEquals(0L, source.getLastOnlineTime());

        long before = System.currentTimeMillis();
        CarStatusManager2.getInstance().setOnline(true);
        long first = source.getLastOnlineTime();
        assertTrue(source.isCarServing());
        assertTrue(first >= before);

        // Staying online keeps the time at which the car went online.
        Thread.sleep(5);
        CarStatusManager2.getInstance().setOnline(true);
        assertEquals(first, source.getLastOnlineTime());
    }
}
