/*
 * Shows a share window for a JSON request and finishes the host activity with the outcome. The
 * JSON is parsed into a map whose title, desc, url and filePath fill the window, each with a
 * fallback when absent. Each of the three window callbacks finishes the activity with RESULT_OK
 * and an Intent carrying shareStatusKey 0, 1 or 2. A failed parse or a missing FileShareHelper
 * finishes the activity without that extra.
 */
package com.wallet.flutter.wallet_flutter.function

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.FileShareHelper
import com.wallet.flutter.wallet_flutter.base.GsonHolder
import com.wallet.flutter.wallet_flutter.base.MethodHandlers
import com.wallet.flutter.wallet_flutter.base.ShareHandler

class SharePlugin : ShareHandler() {

  override fun handle(
    requestData: Bundle?,
    activity: FragmentActivity,
    pluginBindingId: String?,
    jsonParam: String?,
    channelName: String?
  ) {
    MethodHandlers.parseJsonMap(jsonParam).let {
      // When parseJsonMap yields null, the activity finishes at once and no share window is shown.
      if (it == null) {
        GsonHolder.JsonHelper.finishWithResult(activity)
      } else {
        val shareHelper = DRouter.build(FileShareHelper::class.java)
          .apply { b("flutter") }
          .a()
        // Without a helper the activity finishes with a null second argument, and the safe call
        // below skips the window.
        if (shareHelper == null) {
          GsonHolder.JsonHelper.finishWithResult(activity, null)
        }
        // Absent keys fall back: title and filePath to empty strings, desc and url to fixed
        // defaults; present values go through toString(), so a number 5 becomes "5".
        shareHelper?.showCommonShareWindow(activity,
          if (it["title"] == null) "" else it["title"].toString(),
          if (it["desc"] == null) "Wallet" else it["desc"].toString(),
          if ((it["url"] == null)) "https://wallet.example" else it["url"].toString(),
          if ((it["filePath"] == null)) "" else it["filePath"].toString(),
          { finishWithShareStatus0(activity) },
          { finishWithShareStatus1(activity) },
          { finishWithShareStatus2(activity) })
      }
    }
  }

  private companion object {
    /**
     * Statuses 0, 1 and 2 belong to the first, second and third callback of showCommonShareWindow,
     * in that order.
     */
    private fun finishWithShareStatus0(activity: FragmentActivity) {
      GsonHolder.JsonHelper.finishWithResult(
        activity,
        RESULT_OK,
        Intent().putExtra("shareStatusKey", 0)
      )
    }

    private fun finishWithShareStatus1(activity: FragmentActivity) {
      GsonHolder.JsonHelper.finishWithResult(
        activity,
        RESULT_OK,
        Intent().putExtra("shareStatusKey", 1)
      )
    }

    private fun finishWithShareStatus2(activity: FragmentActivity) {
      GsonHolder.JsonHelper.finishWithResult(
        activity,
        RESULT_OK,
        Intent().putExtra("shareStatusKey", 2)
      )
    }
  }
}
