/*
 * Plain stand-in for the country list of the maker's sign-in SDK (not served, not rebuilt): init
 * would load the countries a phone number may come from; here there is no list to load, so the
 * current country is the default one until a page chooses one.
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

    /** The country that a page chose, the default one until one does (no list is loaded). */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getCurrentCountry() {
        return currentCountry == null ? getDefaultCountry() : currentCountry;
    }

    /** The country when none is chosen: an empty rule (no country list is loaded). */
    public com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule getDefaultCountry() {
        return new com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule();
    }

    public static void init() {
    }

    /** The countries loaded (none: the stand-in loads no list). */
    public java.util.List<com.didi.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule> getCountryList() {
        return new java.util.ArrayList<>();
    }

    /** Asks for the country list: the stand-in answers at once with an empty reply. */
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
