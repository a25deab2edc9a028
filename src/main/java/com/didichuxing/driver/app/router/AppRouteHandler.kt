/*
 * Answers route lookups and route additions for the Flutter key-value store API. A path exists
 * only when it is in the page route list. Adding an entry switches the app view model to the home
 * scene and finishes the current top activity.
 */
package com.didichuxing.driver.app.router

import android.app.Activity
import com.didichuxing.driver.app.AppScene
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.KeyValueStore
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.router.PageRouteList

@AutoRegister
class AppRouteHandler : KeyValueStore {

    override fun hasEntry(routePath: String): Boolean {
        val pages = PageRouteList.INSTANCE.getPageRoutes()
        return pages.contains(routePath)
    }

    override fun addEntry(routePath: String) {
        // When no activity is on the stack, addEntry does nothing, and the scene is not switched.
        val defaultStack: Activity? = ActivityStackManager.getInstance().topActivity
        if (defaultStack != null) {
            val appViewModel = BaseApplication.getAppViewModel()
            appViewModel.switchScene(AppScene.HomeScene())
            ActivityStackManager.getInstance().finishActivity(defaultStack)
        }
    }
}
