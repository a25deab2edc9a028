/*
 * Stand-in for the map SDK's ground overlay (com.didi.common.map.model), outside code that no
 * registry serves: an image laid on the map under a tag, with its options.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayOptions;
import com.didi.common.map.overlay.Overlay;

public class GroundOverlay extends Overlay {
    private final String tag;
    private GroundOverlayOptions options;

    public GroundOverlay(String tag, GroundOverlayOptions options) {
        this.tag = tag;
        this.options = options;
    }

    public String getTag() {
        return tag;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void setOptions(OverlayOptions options) {
        if (options instanceof GroundOverlayOptions) {
            this.options = (GroundOverlayOptions) options;
        }
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.setVisible(visible);
    }
}
