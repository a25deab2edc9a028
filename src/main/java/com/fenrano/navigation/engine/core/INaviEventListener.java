package com.fenrano.navigation.engine.core;

import com.fenrano.navigation.engine.event.NaviEvent;

/**
 * Hears each event of the navigation engine.
 */
public interface INaviEventListener {
    void onEvent(NaviEvent event);
}
