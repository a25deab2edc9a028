package com.didi.map.sdk.component;

import android.content.Context;

import com.didi.common.map.Map;

/** Stand-in for the map component library (outside code that no registry serves): a part drawn on a map, set up from its parameters. */
public interface MapComponent<T> {
    void create(Context context, Map map);

    void setConfigParam(T params);

    void setActive(boolean active);

    void destroy();
}
