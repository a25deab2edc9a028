/*
 * Models the closed set of app scenes as a sealed hierarchy, each carrying an optional Bundle and
 * a fixed sceneName that DriverAppViewModel logs; default previous values chain OrderServing back
 * through BroadOrder to Home.
 */
package com.didichuxing.driver.app

import android.os.Bundle

sealed class AppScene(
        val bundle: Bundle?,
        val sceneName: String,
) {
    open class HomeScene(
            private var previous: AppScene? = null,
            private val sceneBundle: Bundle? = null,
    ) : AppScene(
            sceneBundle,
            "HomePageActivity")

    open class BroadOrderScene(
            private var previous: AppScene? = HomeScene(),
            private val sceneBundle: Bundle? = null,
    ) : AppScene(
            sceneBundle,
            "BroadOrderActivity")

    open class OrderServingScene(
            private var previous: AppScene? = BroadOrderScene(),
            private val sceneBundle: Bundle? = null,
    ) : AppScene(
            sceneBundle,
            "OrderServingActivity")

    /**
     * No SceneInfo.Scene value maps to this scene, so toAppScene never yields it.
     */
    open class BargainingOrderScene(
            private var previous: AppScene? = HomeScene(),
            private val sceneBundle: Bundle? = null,
    ) : AppScene(
            sceneBundle,
            "bargaining_order")

    companion object {
    }
}
