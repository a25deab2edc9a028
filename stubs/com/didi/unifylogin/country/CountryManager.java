/*
 * Plain stand-in for the country list of the maker's sign-in SDK (not served, not rebuilt): init
 * would load the countries a phone number may come from; here there is no list to load.
 */
package com.didi.unifylogin.country;

public final class CountryManager {

    private CountryManager() {
    }

    public static void init() {
    }
}
