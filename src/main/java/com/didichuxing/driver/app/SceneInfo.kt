/*
 * Serializable enum of three scenes whose sceneName strings match AppScene's, plus a current scene
 * defaulting to HOME.
 */
package com.didichuxing.driver.app

import java.io.Serializable

class SceneInfo {
    enum class Scene(@Suppress("unused") val sceneName: String) : Serializable {
        HOME("HomePageActivity"),
        BROAD_ORDER("BroadOrderActivity"),
        ORDER_SERVING("OrderServingActivity"),
    }

    var scene: Scene = Scene.HOME
}
