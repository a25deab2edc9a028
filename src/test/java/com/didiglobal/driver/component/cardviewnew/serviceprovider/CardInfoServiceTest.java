/*
 * Checks that the card info service reads driver info preferences. The int 260 comes back as the
 * string "260", the string "3" as the int 3, and the driver id, which is never stored here, as an
 * empty string.
 */
package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import static org.junit.Assert.assertEquals;

import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.homepage.widget.cardview.spi.IInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home cards' info service: the driver's business and car from the driver info store. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoServiceTest {

    @Test
    public void theCardsReadTheStoredBusinessAndCarType() {
        DriverInfoPreferences.getInstance().putIntAndApply("driver_business_id", 260);
        DriverInfoPreferences.getInstance().putStringAndApply("car_type", "3");
        IInfoService service = new CardInfoService();

        assertEquals("260", service.getBusinessId());
        assertEquals(3, service.getCarType());
        assertEquals("", service.getDriverId());
    }
}
