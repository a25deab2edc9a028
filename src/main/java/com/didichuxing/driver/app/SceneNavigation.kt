/*
 * Converts SceneInfo.Scene values to AppScene instances, and builds successor scenes whose
 * previous points at the current one.
 */
package com.didichuxing.driver.app

import android.os.Bundle

fun SceneInfo.Scene.toAppScene(): AppScene {
    return when (this) {
        SceneInfo.Scene.HOME -> AppScene.HomeScene()
        SceneInfo.Scene.BROAD_ORDER -> AppScene.BroadOrderScene()
        SceneInfo.Scene.ORDER_SERVING -> AppScene.OrderServingScene()
    }
}

/**
 * 以当前场景为上一场景，构造与目标同类型的新场景
 */
fun AppScene.transitionTo(target: AppScene, bundle: Bundle?): AppScene {
    // Only the target's type matters and its own bundle is ignored; for example, a HomeScene
    // target yields HomeScene(this, bundle).
    return when (target) {
        is AppScene.HomeScene -> AppScene.HomeScene(this, bundle)
        is AppScene.BroadOrderScene -> AppScene.BroadOrderScene(this, bundle)
        is AppScene.OrderServingScene -> AppScene.OrderServingScene(this, bundle)
        is AppScene.BargainingOrderScene -> AppScene.BargainingOrderScene(this, bundle)
    }
}
