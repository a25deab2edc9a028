/*
 * Calls reportOrder on the TouchManagerHelper singleton and parses the JSON that TouchManager kept
 * as its last report, checking the order_id and country_calling_code fields. The first test
 * compares the calling code with CountryLocaleManager's. The second signs an account in through
 * LoginApiConfig's store and restores the previous account in a finally block, so later tests see
 * the original sign-in state.
 */
package com.didi.gsui.economy.trippicker.touch;

import static org.junit.Assert.assertEquals;

import com.didi.security.wireless.TouchManager;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.country.CountryManager;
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
        // An empty calling code is reported as the string "null", so the expected value depends on
        // whether the code is empty.
        assertEquals(callingCode.isEmpty() ? "null" : callingCode, report.getString("country_calling_code"));
        assertEquals("o-7", report.getString("order_id"));
    }

    /** A signed-in driver's report carries the calling code of the sign-in's country, not the account id. */
    @Test
    public void aSignedInDriversReportCarriesTheSignInCountrysCallingCode() throws Exception {
        // Every store field is saved before setAccount overwrites it, because the store is shared
        // across tests.
        LoginApiConfig.Store store = LoginApiConfig.getStore();
        String token = store.getToken();
        String uid = store.getUid();
        String phone = store.getPhone();
        String code = store.getVerificationCode();
        String country = store.getCountryCode();
        int state = store.getLoginState();
        // The country argument here is empty, yet the report is still expected to carry the
        // calling code of CountryManager's current country.
        store.setAccount("ticket-9", "4242", "0412345678", "", "", 1);
        try {
            TouchManagerHelper.getInstance().reportOrder("o-8");
        } finally {
            store.setAccount(token, uid, phone, code, country, state);
        }

        JSONObject report = new JSONObject(TouchManager.getInstance().getLastReport());
        // The expected value comes from CountryManager, not from any of the account fields set
        // above.
        assertEquals(CountryManager.getInstance().getCurrentCountry().calling_code, report.getString("country_calling_code"));
    }
}
