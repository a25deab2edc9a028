package com.didi.map.common;

/** Stand-in for the map analytics library: events of the navigation settings page. */
public class SettingReporter {
    /** A change of the navigation voice; source 0 is the settings page. */
    public static void reportVoiceSetting(int source, boolean enabled, int volumePercent) {
        EventTracker.event("map_setting_voice_ck").put("source", source).put("switch", enabled ? 1 : 0)
                .put("volume", volumePercent).report();
    }

    /** A change of the day/night scheme. */
    public static void reportDayNightMode(int mode, int source) {
        EventTracker.event("map_setting_daynight_ck").put("mode", mode).put("source", source).report();
    }
}
