/*
 * Stand-in for the settings of the maker's analytics SDK (Omega, not served): the log switches
 * and the getters through which the app hands the SDK its current session values.
 */
package com.didichuxing.omega.sdk.common;

public final class OmegaConfig {

    /** Prints the SDK's own log to logcat. */
    public static boolean LOG_PRINT = false;
    /** Passes the SDK's verbose and debug log on as well. */
    public static boolean SWITCH_PRINT_TRACE_LOG = false;

    private OmegaConfig() {
    }

    public interface PhoneGetter {
        String getPhone();
    }

    public interface UidGetter {
        String getUid();
    }

    public interface CityIdGetter {
        int getCityId();
    }

    public interface DailingCountryCodeGetter {
        String getDailingCountryCode();
    }

    public interface CustomLocaleGetter {
        String getLocale();
    }
}
