/*
 * Launches the profile page as ProfileFlutterActivity on a cached Flutter engine with a
 * transparent background, adding FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package com.didiglobal.biz_flutter.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.flutter.nacho.BaseLauncher
import com.didi.flutter.nacho.Nacho
import com.didi.flutter.nacho.NachoFlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * Profile页-路由自定义
 */
internal class ProfileRouteHandler :
    BaseLauncher(routePath) {

    init {
        this.transparent = true
    }

    /**
     * routePath lives in the companion so that the superclass constructor call can use it before
     * the instance exists.
     */
    companion object {
        val routePath = "/new_profile_page"
    }

    override fun launch(
        context: Context,
        routerName: String,
        url: String,
        options: HashMap<*, *>?,
    ) {
        val builder = NachoFlutterActivity.withCachedEngine(ProfileFlutterActivity::class.java)
            .arguments(options as HashMap<String, Any>?)
            .initialRoute(url).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
        val intent = builder.build(context)
        if (context !is Activity) {//防止没开启launchmode 但context 又不是activity的场景
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("_nacho_routerName", routerName)
        // The router name and launch mode 0 travel as extras on the built intent, as in the other
        // route handlers.
        intent.putExtra("_nacho_launch_mode", 0)
        context.startActivity(intent)
        Nacho.getInstance().notifyLaunched()

    }
}
