/*
 * A VoidCallback that finishes the given activity when called; ActivityResultHandler gives it to
 * the launcher.
 */
package com.wallet.flutter.wallet_flutter.function

import android.app.Activity
import com.didi.global.wallet.service.callback.VoidCallback

internal class FinishCallback(private val activity: Activity) : VoidCallback {
  override fun onCallback() = activity.finish()
}
