package com.wallet.flutter.wallet_flutter.base

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson

/** The wallet plug-ins' Gson, and the helpers that their handlers answer through. */
object GsonHolder {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    object JsonHelper {
        /** The plug-in attachment's screen came to the front again: Dart is told on its channel. */
        @JvmStatic
        fun notifyStart(pluginBindingId: String) {
            MethodHandlers.bindingOf(pluginBindingId)?.notifyHostStarted()
        }

        /** Finishes the screen with no result. */
        @JvmStatic
        fun finishWithResult(activity: Activity) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }

        /** Finishes the screen with RESULT_OK and the data, which may be null. */
        @JvmStatic
        fun finishWithResult(activity: Activity, data: Intent?) {
            finishWithResult(activity, Activity.RESULT_OK, data)
        }

        @JvmStatic
        fun finishWithResult(activity: Activity, resultCode: Int, data: Intent?) {
            activity.setResult(resultCode, data)
            activity.finish()
        }
    }
}
