package com.didi.map.sdk.homepage.event

/**
 * Posted on the event bus when the home map settles or a touch ends: moved is true when the
 * camera no longer shows the best view.
 */
class MapMovedEvent(val moved: Boolean)
