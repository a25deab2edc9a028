package com.didi.common.map.listener;

import com.didi.common.map.model.MapRestoreTrigger;

import java.util.Map;

/** Stand-in for the map SDK (a renderer that is not rebuilt): hears that a map restored its state after its process came back. */
public interface MapRestoreListener {
    void onRestoreReport(MapRestoreTrigger trigger, Map<String, Object> data);
}
