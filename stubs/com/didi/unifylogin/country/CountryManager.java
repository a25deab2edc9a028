/*
 * Plain stand-in for the country list of the maker's sign-in SDK (not served, not rebuilt): init
 * would load the countries a phone number may come from; here there is no list to load, so no
 * country is chosen.
 */
package com.didi.unifylogin.country;

public final class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();

    private CountryManager() {
    }

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    private com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule currentCountry;

    /** The country that a page chose (none until one does: no list is loaded). */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getCurrentCountry() {
        return currentCountry;
    }

    /** The country when none is chosen: an empty rule (no country list is loaded). */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getDefaultCountry() {
        return new com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule();
    }

    public static void init() {
    }

    public void setCountry(com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule country) {
        currentCountry = country;
    }

}
