package com.didi.payment.base.flutter

import android.content.Context
import com.didiglobal.biz_flutter.FlutterRouter

/** Opens the wallet's Flutter pages by their route, through the app's Flutter page opener. */
object FlutterConstant {

    @JvmStatic
    fun route(path: String, args: Map<String, Any>?, context: Context?) {
        FlutterRouter().openPageWithParams(context, path, args?.let { HashMap(it) })
    }
}
