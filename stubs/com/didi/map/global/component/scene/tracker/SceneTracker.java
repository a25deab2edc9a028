package com.didi.map.global.component.scene.tracker;

/** Stand-in for the map component library (outside code that no registry serves):  the scene tracker under the name that its scene package gives it. */
public interface SceneTracker extends com.didi.map.global.component.tracker.scene.SceneTracker {
}
