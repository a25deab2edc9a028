/*
 * Stand-in for the country list of the maker's sign-in SDK (not served, not rebuilt): the countries
 * a phone number may come from are the regions that the served libphonenumber knows, each with its
 * calling code, its name in the device's language and the layout of its mobile numbers; the current
 * country is the device locale's region until a page chooses one. init has nothing to load: the
 * list is made on its first use.
 */
package com.didi.unifylogin.country;

import android.icu.util.Region;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Comparator;
import java.util.Locale;

public final class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();

    private CountryManager() {
    }

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    private com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule currentCountry;
    private java.util.List<com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule> countries;

    /** The country that a page chose, the default one until one does. */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getCurrentCountry() {
        return currentCountry == null ? getDefaultCountry() : currentCountry;
    }

    /** The country when none is chosen: the device locale's region (an empty rule for one the library does not know). */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getDefaultCountry() {
        String region = Locale.getDefault().getCountry();
        if (!PhoneNumberUtil.getInstance().getSupportedRegions().contains(region)) {
            return new com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule();
        }
        return rule(region);
    }

    public static void init() {
    }

    /** The countries, by name. */
    public java.util.List<com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule> getCountryList() {
        if (countries == null) {
            java.util.List<com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule> list = new java.util.ArrayList<>();
            for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
                list.add(rule(region));
            }
            list.sort(Comparator.comparing(rule -> rule.area));
            countries = list;
        }
        return countries;
    }

    /** A region's rule: "+" and its calling code, its name, its numeric code and its mobile numbers' layout. */
    private static com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule rule(String region) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule rule =
                new com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule();
        rule.calling_code = "+" + util.getCountryCodeForRegion(region);
        rule.area = new Locale("", region).getDisplayCountry();
        rule.country_id = Region.getInstance(region).getNumericCode();
        Phonenumber.PhoneNumber example = util.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (example != null) {
            // "+61 412 345 678" gives "000 000 000": the number's groups, split by spaces
            String number = util.format(example, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                    .substring(rule.calling_code.length()).trim();
            rule.format = number.replaceAll("[0-9]", "0").replaceAll("[^0]+", " ");
        }
        return rule;
    }

    /** Asks for the country list: the stand-in answers at once, the list being at hand. */
    public void requestCountryList(CountryListListener listener) {
        if (listener != null) {
            listener.onServerResponse(new com.didi.unifylogin.base.net.pojo.response.CountryListResponse());
        }
    }

    /** Told the server's reply, and the countries when they change. */
    public interface CountryListListener {
        void onServerResponse(com.didi.unifylogin.base.net.pojo.response.CountryListResponse response);

        void onChange(java.util.List<com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule> countryRules);
    }

    public void setCountry(com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule country) {
        currentCountry = country;
    }

}
