/*
 * Launches the trip-complete page as FinishOrderFlutterActivity on a cached Flutter engine with a
 * transparent background.
 */
package com.didiglobal.biz_flutter.finishorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.flutter.nacho.BaseLauncher
import com.didi.flutter.nacho.Nacho
import com.didi.flutter.nacho.NachoFlutterActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * 关于行程完成页路由自定义
 */
internal class FinishOrderRouteHandler :
    BaseLauncher("/trip_complete_page") {
    init {//设置支持透明主题
        this.transparent = true
    }

    override fun launch(
        context: Context,
        routerName: String,
        url: String,
        options: HashMap<*, *>?,
    ) {

        // The route options become the activity's arguments, which is where
        // FinishOrderFlutterActivity reads "oid".
        val builder = NachoFlutterActivity.withCachedEngine(FinishOrderFlutterActivity::class.java)
            .arguments(options as HashMap<String, Any>?)
            .initialRoute(url).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
        val intent = builder.build(context)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (context !is Activity) {//防止没开启launchmode 但context 又不是activity的场景
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("_nacho_routerName", routerName)
        intent.putExtra("_nacho_launch_mode", 0)
        context.startActivity(intent)
        // Called only after startActivity has been issued.
        Nacho.getInstance().notifyLaunched()
    }
}
