package com.didi.common.map.listener;

import com.didi.common.map.model.Line;

/** Stand-in for the map SDK (a renderer that is not rebuilt): hears that a line was added to the map. */
public interface LineListener {
    void onLineAdded(Line line);
}
