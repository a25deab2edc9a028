package com.didi.map.global.component.line.component;

/**
 * Called on every matching map line event, so it may run more than once.
 */
public interface LineReadyCallback {
    /**
     * Called with the component whose line the map reported.
     */
    void onReady(LineComponent component);
}
