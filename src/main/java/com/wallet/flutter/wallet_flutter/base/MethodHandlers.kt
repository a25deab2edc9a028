/*
 * Links Dart to the wallet's native handlers. Attaching to an engine opens the channel and stores
 * this plug-in under an id built from the channel name and the engine's identity hash.
 * GsonHolder.JsonHelper.notifyStart uses that id to find the plug-in and send onHostStart. A call
 * named "share" is handled here; any other call goes to the handler in the fixed table, or gets
 * notImplemented. The screen binding follows the activity lifecycle and is null while no screen is
 * attached.
 */
package com.wallet.flutter.wallet_flutter.base

import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import com.wallet.flutter.wallet_flutter.client.ClientIdPlugin
import com.wallet.flutter.wallet_flutter.function.AppVersionPlugin
import com.wallet.flutter.wallet_flutter.function.AuthPlugin
import com.wallet.flutter.wallet_flutter.function.CountryListPlugin
import com.wallet.flutter.wallet_flutter.function.LoginPlugin
import com.wallet.flutter.wallet_flutter.function.RouterPlugin
import com.wallet.flutter.wallet_flutter.function.SharePlugin
import com.wallet.flutter.wallet_flutter.page.PageNameHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The wallet's native functions: a plug-in that answers Dart's calls on the "wallet_flutter"
 * channel with the handler registered for the method's name. Handlers that need the screen get
 * it through this plug-in as their BindingOwner; "share" runs on the screen itself.
 */
class MethodHandlers : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, BindingOwner {
    private var channel: MethodChannel? = null
    private var pluginBindingId = ""
    override var activityBinding: ActivityPluginBinding? = null
        private set

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // For example, an engine whose identity hash is 12345 gives the id "wallet_flutter@12345".
        pluginBindingId = "$CHANNEL@${System.identityHashCode(binding.flutterEngine)}"
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        // Lets static callers reach this instance by its id until onDetachedFromEngine removes it.
        bindings[pluginBindingId] = this
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unhooks the handler first, so Dart calls that arrive later no longer reach a detached
        // plug-in.
        channel?.setMethodCallHandler(null)
        channel = null
        bindings.remove(pluginBindingId)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "share") {
            // If no screen is attached, or the screen is not a FragmentActivity, the call still
            // succeeds with null and nothing is shared.
            val activity = activityBinding?.activity as? FragmentActivity ?: return result.success(null)
            // Passes the screen's launch extras and the call argument, or null when the argument
            // is not a string.
            SharePlugin().handle(activity.intent.extras, activity, pluginBindingId, call.arguments as? String, CHANNEL)
            return result.success(null)
        }
        // Unknown names get notImplemented. A handler that is found must answer result itself,
        // because nothing here answers for it.
        val handler = handlers[call.method] ?: return result.notImplemented()
        handler.handle(call, result, this, pluginBindingId)
    }

    internal fun notifyHostStarted() {
        // Does nothing after detaching from the engine, because channel is null then.
        channel?.invokeMethod("onHostStart", null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * The binding stays null until the reattach call below supplies the new one, so handlers see
     * no screen in between.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }

    companion object {
        const val CHANNEL = "wallet_flutter"

        /**
         * All instances share this table. A name that is not here gets notImplemented unless it is
         * "share".
         */
        private val handlers: Map<String, MethodHandler> = mapOf(
            "getClientId" to ClientIdPlugin(),
            "getAppVersion" to AppVersionPlugin(),
            "auth" to AuthPlugin(),
            "getCountryList" to CountryListPlugin(),
            "login" to LoginPlugin(),
            "openRouter" to RouterPlugin(),
            "updatePageName" to PageNameHandler()
        )

        /**
         * Filled when an engine attaches and emptied when it detaches, so it only holds plug-ins
         * that are still attached.
         */
        private val bindings = HashMap<String, MethodHandlers>()

        internal fun bindingOf(pluginBindingId: String): MethodHandlers? = bindings[pluginBindingId]

        /** The JSON object as a map; null for null, blank or unparsable text. */
        @JvmStatic
        fun parseJsonMap(json: String?): Map<String, Any?>? {
            // Both null and text like "  " return here, before Gson is called.
            if (json.isNullOrBlank()) {
                return null
            }
            return try {
                // Gson reads numbers in such a map as Double, so an integer 3 comes back as 3.0.
                GsonHolder.gson().fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
            } catch (e: RuntimeException) {
                // Malformed JSON, or JSON that is not an object, makes Gson throw a
                // RuntimeException, and that ends here as null.
                null
            }
        }
    }
}
