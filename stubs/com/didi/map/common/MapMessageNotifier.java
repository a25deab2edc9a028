package com.didi.map.common;

/** Stand-in for the map analytics library (outside code that no registry serves): a state message of the navigation voice, with the volume. */
public class MapMessageNotifier {
    public static void send(int type, boolean enabled, int volumePercent) {
        EventTracker.event("map_navi_voice_volume_sw").put("type", type).put("switch", enabled ? 1 : 0)
                .put("volume", volumePercent).report();
    }
}
