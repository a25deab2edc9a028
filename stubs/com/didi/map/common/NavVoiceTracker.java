package com.didi.map.common;

/** Stand-in for the map analytics library: the navigation voice state with the volume. */
public class NavVoiceTracker {
    public static void track(int source, boolean enabled, int volume) {
        EventTracker.event("map_navi_voice_state_sw").put("source", source).put("switch", enabled ? 1 : 0)
                .put("volume", volume).report();
    }
}
