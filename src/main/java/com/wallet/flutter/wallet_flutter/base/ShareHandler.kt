package com.wallet.flutter.wallet_flutter.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * A wallet function that runs on the Flutter screen itself and answers by finishing it with a
 * result (GsonHolder.JsonHelper.finishWithResult), for the native screen that opened the wallet.
 */
abstract class ShareHandler {
    abstract fun handle(
        requestData: Bundle?,
        activity: FragmentActivity,
        pluginBindingId: String?,
        jsonParam: String?,
        channelName: String?
    )
}
