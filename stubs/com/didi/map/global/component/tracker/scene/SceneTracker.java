package com.didi.map.global.component.tracker.scene;

/** Stand-in for the map component library (outside code that no registry serves):  a tracker that runs while a scene of the map shows. */
public interface SceneTracker {
    void start();

    void pause();

    void resume();

    void leave();
}
