package com.wallet.flutter.wallet_flutter.base

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/** Holds the Flutter screen that the wallet's plug-in is attached to, if any. */
interface BindingOwner {
    val activityBinding: ActivityPluginBinding?
}
