/*
 * Handles the activity result that follows a login dialog started by AuthPlugin. It unregisters
 * itself, replies true through AuthPlugin's reply-once guard, and on RESULT_OK passes the request
 * code and data on to the launcher. The callbacks it passes either set the activity's result code
 * or finish the activity.
 */
package com.wallet.flutter.wallet_flutter.function

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.didi.global.wallet.service.callback.VoidCallback
import com.didi.global.wallet.service.function.ActivityLauncher2
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class ActivityResultHandler(
  private val binding: ActivityPluginBinding,
  private val plugin: AuthPlugin,
  private val result: MethodChannel.Result,
  private val launcher: ActivityLauncher2,
  private val activity: Activity
) : PluginRegistry.ActivityResultListener {
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Removed on the first result of any request code, so later results never reach this listener.
    binding.removeActivityResultListener(this)
    // Replies true whatever resultCode is; replyOnce drops it if the dialog callback already
    // replied false.
    AuthPlugin.replyResult(plugin, result, true)

    if (resultCode == RESULT_OK) {
      val resultCodeCallback: VoidCallback = ResultCodeCallback(activity)
      launcher.launchForResult(
        activity,
        requestCode,
        data,
        resultCodeCallback,
        resultCodeCallback,
        null,
        resultCodeCallback,
        resultCodeCallback,
        FinishCallback(activity)
      )
    }
    // Returning false leaves the result marked as unhandled, so other registered listeners still
    // see it.
    return false
  }
}
