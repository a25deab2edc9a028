/*
 * Checks the tip service against the stored recording order id. A tip matching the stored id makes
 * hide and isShowing report true and reads back through getTip, and reset turns hide back to
 * false.
 */
package com.didiglobal.driver.comp.safetoolkit.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.service_api.bubble.TipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trip recording as the serving screens reach it: the toolkit's TipService. */
@RunWith(RobolectricTestRunner.class)
public class TripRecordingServiceImplTest {

    @Test
    public void aTipStartsTheTripRecordingAndResetStopsIt() {
        TipService service = new TripRecordingServiceImpl();
        // The stored recording id equals the tip passed below; the rest of the test depends on
        // this match.
        SafetyToolkitPrefs.getPreferences().setRecordingOid("oid-7");

        service.setTip("oid-7");
        assertTrue(service.hide());
        assertTrue(service.isShowing());
        assertEquals("oid-7", service.getTip());

        service.reset();
        assertFalse(service.hide());
    }
}
