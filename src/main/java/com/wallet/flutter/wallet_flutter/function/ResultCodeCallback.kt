package com.wallet.flutter.wallet_flutter.function

import android.app.Activity
import com.didi.global.wallet.service.callback.VoidCallback

// Sets the request code that DRouter put into the start intent as the activity's result code
internal class ResultCodeCallback(private val activity: Activity) : VoidCallback {
  override fun onCallback() {
    activity.apply {
      intent.getIntExtra(
        "DRouter_start_activity_request_code", -1
      ).let {
        // -1 means the start intent had no request code, and the result is then left unchanged.
        if (it != -1) {
          activity.setResult(it)
        }
      }
    }
  }
}
