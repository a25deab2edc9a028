/*
 * Opens a Flutter page through Nacho's router, using the value of request.c("path") as the url and
 * copying page arguments from the request's Bundle.
 */
package com.didiglobal.biz_flutter

import android.content.Context
import android.os.Bundle
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.flutter.nacho.Nacho
import com.didichuxing.driver.sdk.DriverApplication

class FlutterPageHandler : com.didi.drouter.router.c {
    override fun handle(request: i, result: j) {
        val path: String = request.c("path")
        openFlutterPage(url = path, context = request.d(), bundle = request.a)
    }

    fun openFlutterPage(
        url: String,
        context: Context?,
        bundle: Bundle?,
    ) {
        // With no bundle, nothing is opened. A null context falls back to the application. For
        // example, {path:"/a", id:5, x:null} yields the arguments {id:5}.
        bundle?.let {
            val arguments = HashMap<String, Any>()
            val keys: Set<String> = bundle.keySet()
            // 除 path 外的非空参数透传给 Flutter 页面
            for (key in keys) {
                if (key != "path" && bundle[key] != null) {
                    val value = bundle[key]!!
                    arguments[key] = value
                }
            }
            Nacho.router().open(context ?: DriverApplication.getInstance(), url, arguments)
        }
    }
}
