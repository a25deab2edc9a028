package com.didi.map.global.component.driveromega.element.model

/** The scenes of the driver's map whose elements are tracked. */
enum class SceneType {
    HOME, ORDER, PLAY_ORDER, PICKUP_LIGHT, PICKUP_FULL, WAIT, SENDOFF_LIGHT, SENDOFF_FULL, END_SCENE, UNKNOWN
}
