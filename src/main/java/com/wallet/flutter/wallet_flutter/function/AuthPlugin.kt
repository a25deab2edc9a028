/*
 * Opens a login dialog from Flutter through an ActivityLauncher2 and sends back a single boolean:
 * false when something needed is missing or the dialog callback fires, true once
 * ActivityResultHandler sees an activity result. Each handle() resets resultSent, replaces the
 * previous lifecycle observer and result listener, and registers new ones on the current activity
 * binding. replyOnce decides which of the dialog callback and the activity result, whichever
 * arrives first, gets to reply. While registered, the observer forwards each activity onStart to
 * GsonHolder.JsonHelper.notifyStart with the binding id.
 */
package com.wallet.flutter.wallet_flutter.function

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.ActivityLauncher2
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.GsonHolder
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class AuthPlugin : MethodHandler {

  /**
   * Set by replyOnce and cleared near the start of each handle(); ActivityResultHandler reaches it
   * through replyResult.
   */
  private var resultSent: Boolean = false

  // Observer and listener registered by the latest handle(), replaced on the next one
  private var lifecycleObserver: DefaultLifecycleObserver? = null
  private var observedLifecycle: Lifecycle? = null
  private var resultListener: PluginRegistry.ActivityResultListener? = null
  private var resultListenerBinding: ActivityPluginBinding? = null

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    val launcher = DRouter.build(ActivityLauncher2::class.java)
      .apply { b("flutter") }
      .a()
    // The early replies here and below call success directly, not through replyOnce, and then
    // return.
    if (launcher == null) {
      result.success(false)
      return
    }

    resultSent = false
    val activity = bindingOwner.activityBinding?.activity
    if (activity == null) {
      result.success(false)
      return
    }
    // The launcher takes the activity also as its LifecycleOwner
    val activityWithNotNullLifecycleOwner = activity as? LifecycleOwner
    if (activityWithNotNullLifecycleOwner == null) {
      result.success(false)
      return
    }

    // Fires on every onStart of the activity while it stays registered, not just once.
    val activityCallbackAdapter = object : DefaultLifecycleObserver {
      override fun onStart(owner: LifecycleOwner) {
        GsonHolder.JsonHelper.notifyStart(pluginBindingId)
      }
    }
    bindingOwner.activityBinding?.let {
      // Removes the observer left by the previous handle() so repeated calls do not stack
      // observers on the lifecycle.
      lifecycleObserver?.let { old -> observedLifecycle?.removeObserver(old) }
      val lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(it)
      lifecycle.addObserver(activityCallbackAdapter)
      observedLifecycle = lifecycle
      lifecycleObserver = activityCallbackAdapter
    }
    bindingOwner.activityBinding?.let {
      // Same replacement for the result listener; ActivityResultHandler also removes itself when
      // it sees a result.
      resultListener?.let { old -> resultListenerBinding?.removeActivityResultListener(old) }
      val listener = ActivityResultHandler(
        it,
        this, result, launcher, activity
      )
      it.addActivityResultListener(listener)
      resultListener = listener
      resultListenerBinding = it
    }

    // Arguments that are not a HashMap are passed as null; the trailing lambda replies false only
    // if nothing was sent yet.
    launcher.showLoginDialog(
      activity,
      activityWithNotNullLifecycleOwner,
      call.arguments as? java.util.HashMap<String, Any>
    ) { replyFalse(result) }
  }

  private fun replyFalse(result: MethodChannel.Result) = replyOnce(result, false)

  // Replies only to the first call after each handle()
  private fun replyOnce(result: MethodChannel.Result, value: Boolean) {
    // For example, if the dialog callback replies false first, a later replyResult with true finds
    // the flag set and sends nothing.
    if (!resultSent) {
      resultSent = true
      result.success(value)
    }
  }

  companion object {
 // Lets ActivityResultHandler reply through the private replyOnce
 internal fun replyResult(plugin: AuthPlugin, result: MethodChannel.Result, value: Boolean) {
     plugin.replyOnce(result, value)
 }
  }
}
