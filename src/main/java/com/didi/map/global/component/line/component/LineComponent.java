package com.didi.map.global.component.line.component;

import com.didi.common.map.overlay.Overlay;
import com.didi.map.sdk.component.MapComponent;

import java.util.List;

/**
 * Line Component
 */
public interface LineComponent extends MapComponent<LineParams> {

    /**
     * Get the Overlay
     */
    List<Overlay> getOverlays();

    /**
     * Set the animation listener
     */
    void setAnimationListener(LineAnimationListener listener);

    /**
     * Register the ready callback of line
     */
    void addReadyCallback(LineReadyCallback callback);

    /**
     * Start the line animation
     */
    void startAnimation();

    /**
     * Stop the line animation
     */
    void stopAnimation();

    /**
     * Set the line visibility
     */
    void setVisible(boolean visible);
}
