/*
 * Decides whether the running build belongs to a country by comparing a name, ignoring case, with
 * the app key from AppInfo2; the name "latin" is special and matches any app key not found in
 * blockedCountries.
 */
package com.didichuxing.driver.sdk;

import com.didichuxing.driver.sdk.app.AppInfo2;

import java.util.Arrays;
import java.util.List;

/**
 * 国家工具类
 */

public final class CountryUtils {
    private static final List<String> blockedCountries = Arrays.asList("latin", "brazil", "australia");


    // 是否是参数对应的国家版本
    public static final boolean isCountry(String country) {
        String currentCountry = AppInfo2.getInstance().getAppKey();
        // Example: key "mexico" makes "latin" match and key "brazil" does not; a null key is not
        // in the list, so "latin" matches then too. A null country throws in the final comparison.
        if ("latin".equalsIgnoreCase(country) && !blockedCountries.contains(currentCountry))
            return true;
        else
            return country.equalsIgnoreCase(currentCountry);
    }

    @Deprecated
    public static final boolean isRussia() {
        return "russia".equalsIgnoreCase(AppInfo2.getInstance().getAppKey());
    }

    public static final boolean isNotCountry(String country) {
        return !isCountry(country);
    }

    public static final boolean isAnyCountry(String... country) {
        // Returns at the first match; an empty argument list gives false.
        for (int i = 0; i < country.length; i++)
            if (isCountry(country[i])) return true;
        return false;
    }
}
