package com.didi.map.common;

/** Stand-in for the map analytics library: events of the navigation voice switch. */
public class VoiceTracker {
    public static void trackVoiceSwitch(int source, boolean enabled, int volumePercent) {
        EventTracker.event("map_navi_voice_switch_ck").put("source", source).put("switch", enabled ? 1 : 0)
                .put("volume", volumePercent).report();
    }
}
