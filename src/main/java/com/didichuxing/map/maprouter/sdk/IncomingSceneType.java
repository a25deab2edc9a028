package com.didichuxing.map.maprouter.sdk;

/** Why the map router's scene is stopped: the trip ended, an order is being played, or not known. */
public enum IncomingSceneType {
    UNKNOWN,
    PLAY_ORDER,
    END_SCENE
}
