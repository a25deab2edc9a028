/*
 * Launches the passenger verification page as PaxVerifyFlutterActivity on a cached Flutter engine
 * with a transparent background. When started from an activity, it suppresses the transition
 * animation.
 */
package com.didiglobal.biz_flutter.paxinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.flutter.nacho.BaseLauncher
import com.didi.flutter.nacho.Nacho
import com.didi.flutter.nacho.NachoFlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * 乘客证件信息页-路由自定义
 */
class PaxInfoRouteHandler :
    BaseLauncher("/pax_verify_info_page") {
    init {
        this.transparent = true
    }

    override fun launch(
        context: Context,
        routerName: String,
        url: String,
        options: HashMap<*, *>?
    ) {
        // The options become the activity's arguments, and url is the initial Flutter route.
        val builder = NachoFlutterActivity.withCachedEngine(PaxVerifyFlutterActivity::class.java)
            .arguments(options as HashMap<String, Any>?)
            .initialRoute(url).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
        val intent = builder.build(context)
        val fromActivity = context is Activity
        // Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity on Android.
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("_nacho_routerName", routerName)
        intent.putExtra("_nacho_launch_mode", 0)
        context.startActivity(intent)
        if (fromActivity) {
            // Must directly follow startActivity; zero for both animations makes the transparent
            // page appear without a transition.
            context.overridePendingTransition(0, 0)
        }
        Nacho.getInstance().notifyLaunched()
    }
}
