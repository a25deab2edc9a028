/*
 * Stand-in for the settings of the maker's analytics SDK (Omega, not served): the log switches,
 * the event pipeline's switches, and the getters through which the app hands the SDK its current
 * session values.
 */
package com.didichuxing.omega.sdk.common;

public final class OmegaConfig {

    /** Prints the SDK's own log to logcat. */
    public static boolean LOG_PRINT = false;
    /** Passes the SDK's verbose and debug log on as well. */
    public static boolean SWITCH_PRINT_TRACE_LOG = false;

    /** The SDK's version, reported with the quality SDK's data. */
    public static final String SDK_VERSION = "3.0.0";
    /** Set once OmegaSDK.init has run; events tracked before are dropped. */
    public static boolean IS_INIT = false;
    /** Event tracking on or off. */
    public static boolean SWITCH_EVENT = true;
    /** Preferences are written on the caller's thread instead of a task of their own. */
    public static boolean SWITCH_SAVED_STATE_SYNC = false;
    /** Events go through the newer, MMKV-cached tracker; off when MMKV can't be opened. */
    public static boolean SWITCH_OMEGA_TRACKER_NEWEDITION = true;
    /** Events batched into one cache before it is flushed for upload. */
    public static int EVENT_SEND_QUEUE_MAX_NUMBER = 50;
    /** Debug mode: events are flushed one by one. */
    public static boolean DEBUG_MODEL = false;
    /** Set on the test-machine farm, where events also go to its checker. */
    public static boolean YUN_STATUS = false;

    private OmegaConfig() {
    }

    public static boolean isDebugModel() {
        return DEBUG_MODEL;
    }

    public static boolean getYunStatus() {
        return YUN_STATUS;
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
