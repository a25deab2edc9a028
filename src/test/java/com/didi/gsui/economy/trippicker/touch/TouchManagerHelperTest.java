package com.didi.gsui.economy.trippicker.touch;

import static org.junit.Assert.assertEquals;

import com.didi.security.wireless.TouchManager;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order report after a grab, with the device info service that the program registers. */
@RunWith(RobolectricTestRunner.class)
public class TouchManagerHelperTest {

    @Test
    public void theReportCarriesTheAccountsCallingCode() throws Exception {
        TouchManagerHelper.getInstance().reportOrder("o-7");

        JSONObject report = new JSONObject(TouchManager.getInstance().getLastReport());
        String callingCode = CountryLocaleManager.getCallingCode();
        assertEquals(callingCode.isEmpty() ? "null" : callingCode, report.getString("country_calling_code"));
        assertEquals("o-7", report.getString("order_id"));
    }
}
