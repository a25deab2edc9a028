package com.didi.map.sdk.nav.car.driver

/** One sample of the car's animation mode, with its time, as AnimModeTracker reports them. */
class TrackPoint {
    var ts: Long = 0
    var mode: Float = 0f
}
