package com.didi.map.base.bubble;

import com.didi.map.outer.model.o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the bubbles and business markers of a map, and the bitmap loaders by key. When a bubble is
 * added or updated, the loader named by each overlay rectangle makes that rectangle's bitmap, as the
 * renderer asks for them before drawing.
 */
public class BubbleManager {
    private final Map<String, BaseBubbleBitmapLoader> loaders = new HashMap<>();
    private final Map<Long, Bubble> bubbles = new LinkedHashMap<>();
    private final Map<String, o> businessMarkers = new LinkedHashMap<>();

    /** The collision type that goes with a bubble type. */
    public static int getCollisionType(int bubbleType) {
        return 1 << bubbleType;
    }

    public void registerBitmapLoader(String key, BaseBubbleBitmapLoader loader) {
        loaders.put(key, loader);
    }

    public void unregisterBitmapLoader(String key) {
        loaders.remove(key);
    }

    public void addBubble(Bubble bubble) {
        if (bubble != null) {
            bubbles.put(bubble.getId(), bubble);
            loadBitmaps(bubble);
        }
    }

    public void updateBubble(Bubble bubble) {
        addBubble(bubble);
    }

    public void removeBubble(long id) {
        bubbles.remove(id);
    }

    public List<Bubble> getBubbles() {
        return new ArrayList<>(bubbles.values());
    }

    public void addBusinessMarker(o marker) {
        businessMarkers.put(marker.getId(), marker);
    }

    public void removeBusinessMarker(String id) {
        businessMarkers.remove(id);
    }

    private void loadBitmaps(Bubble bubble) {
        for (int i = 0; i < bubble.getOverlayRectCount(); i++) {
            Bubble.OverlayRect rect = bubble.getOverlayRect(i);
            if (rect == null || rect.resourcePaths == null) {
                continue;
            }
            BaseBubbleBitmapLoader loader = loaders.get(rect.resourcePaths.getLoaderKey());
            if (loader != null) {
                rect.bitmap = loader.loadBitmap(bubble, i);
            }
        }
    }
}
