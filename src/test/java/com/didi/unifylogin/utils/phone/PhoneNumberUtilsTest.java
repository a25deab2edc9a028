/*
 * Checks how PhoneNumberUtils lays a number out, either from a country rule's format or from the
 * current country.
 */
package com.didi.unifylogin.utils.phone;

import static org.junit.Assert.assertEquals;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone numbers laid out as the country's format shows them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtilsTest {

    @Test
    public void numberTakesTheSpacesOfTheFormatAndKeepsWhatIsLonger() {
        CountryListResponse.CountryRule rule = new CountryListResponse.CountryRule();
        rule.format = "000 0000";
        // The typed space is dropped, and the seven digits fill "000 0000" as "123 4567".
        assertEquals("123 4567", PhoneNumberUtils.formatWithRule("12 34567", rule));
        // Nine digits against seven slots: "123", the format's space, then the rest, "456789", so
        // digits are never lost.
        assertEquals("123 456789", PhoneNumberUtils.formatWithRule("123456789", rule));
    }

    @Test
    public void theNumberTakesTheCurrentCountrysLayoutAndStaysAsTypedWithoutOne() {
        // the device's region, US: its mobile numbers read "201 555 0123"
        assertEquals("201 555 0123", PhoneNumberUtils.formatByCurrentCountry("2015550123"));
        // A rule with no format returns the number exactly as typed, space included.
        assertEquals("12 34567", PhoneNumberUtils.formatWithRule("12 34567", new CountryListResponse.CountryRule()));
    }
}
