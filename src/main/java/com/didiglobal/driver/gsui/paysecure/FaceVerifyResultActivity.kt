/*
 * Shows a non-dismissable bottom popup after a failed face verification, with texts chosen by the
 * fail reason in the launching intent. Results go back through three companion callbacks that the
 * caller sets before launch. The first button runs `primaryCallback`, and the second opens a
 * customer service web page and runs `secondaryCallback`. The title action, or leaving without any
 * of these, runs `dismissCallback`. The `handled` flag keeps `onDestroy` from running
 * `dismissCallback` after one of these paths has already finished the activity.
 */
package com.didiglobal.driver.gsui.paysecure

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.gsui.orderflow.tripendv2.utils.dismissPopup
import com.didi.gsui.orderflow.tripendv2.utils.showPopup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils

/**
 * 设置支付密码–人脸认证失败结果页
 */
class FaceVerifyResultActivity : RawActivity() {
  /**
   * Set inside each dismiss callback just before `finish`, so it is true by the time `onDestroy`
   * checks it.
   */
  private var handled = false // 是否已经点击了某个按钮
  private var failDialog: BottomPopupWindow? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_face_verify_result)

    showFaceVerifyFailedDialog(
      intent.getStringExtra("face_verify_fail_reason"),
      intent.getStringExtra("customer_service_h5_url")
    )
  }

  /**
   * 弹出人脸认证失败的弹框
   *
   * @param failReason    失败原因，"face_verify_fail" 或
   *                      "face_verify_fail_over_times"
   * @param customerServiceUrl    H5的客服链接
   */
  private fun showFaceVerifyFailedDialog(
    failReason: String?,
    customerServiceUrl: String?
  ) {
    // Falls back to a built-in page when the intent carries no URL or an empty one.
    val h5 = if (customerServiceUrl.isNullOrEmpty()) "https://support.example/driver-index.html?global_source=app_globalsj_pay_password_set" else customerServiceUrl
    // These defaults serve the over-times reason, which keeps an empty message. `face_verify_fail`
    // replaces every text, adds a message and asks for a black title.
    var title = resources.getText(R.string.Finance_latour_Too_many_vWrH).toString()
    var primaryBtn =
      resources.getText(R.string.Finance_latour_I_see_CrYG).toString()
    var secondaryBtn =
      resources.getText(R.string.Finance_latour_Contact_customer_guEw).toString()
    var isBlackTitle = false
    var message = ""
    if (failReason == "face_verify_fail") {
      title = resources.getText(R.string.Finance_latour_Verification_failed_DFVj).toString()
      message = resources.getText(R.string.Finance_latour_Aim_at_bQLw).toString()
      primaryBtn =
        resources.getText(R.string.Finance_latour_Try_again_hZrA).toString()
      secondaryBtn =
        resources.getText(R.string.Finance_latour_Contact_customer_aMcK).toString()
      isBlackTitle = true
    }

    // Any other reason, null included, builds no popup, leaving only the layout on screen.
    if (failReason == "face_verify_fail_over_times" ||
      failReason == "face_verify_fail"
    ) {
      val textView = GlobalTextView(this, null, 0)
      textView.textSize = 16f
      textView.text = message
      val textLayoutParams =
        FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      textLayoutParams.setMargins(
        ScreenUtils.dpToPx(16f),
        0,
        ScreenUtils.dpToPx(16f),
        0
      )
      textView.layoutParams = textLayoutParams

      val buttonBuilder = GlobalButtonGroup.GlobalButtonGroupBuilder(this)
      buttonBuilder.withUnionStyle(2)
      buttonBuilder.withButton1Config(
        primaryBtn, { onPrimaryButtonClick() }
      )
      buttonBuilder.withButton2Config(
        secondaryBtn, { onSecondaryButtonClick(secondaryBtn, h5) }
      )

      val popup = BottomPopupWindow(this)
      popup.setCancelable(false)
      popup.setCanceledOnTouchOutside(false)
      // The title action dismisses the popup, then runs `dismissCallback`, sets `handled` so
      // `onDestroy` does not run it again, and finishes. It returns true.
      popup.setTitleWithAction(true, title, isBlackTitle, { v ->
          val dialog = failDialog
          dialog?.let {
            it.dismissPopup {
              dismissCallback?.invoke()
              handled = true
              finish()
            }
          }
          true
      })
      popup.setContentView(textView, textView.layoutParams)
      popup.setButton(buttonBuilder.build())
      popup.showPopup()
      // Stored after showing; the click handlers read `failDialog` only when they run.
      failDialog = popup
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // 释放UI控件
    failDialog?.let {
      it.dismissPopup()
    }
    failDialog = null
    // Covers the activity being destroyed without any of the popup paths, so the caller still
    // hears that the page was dismissed.
    if (!handled) {
      dismissCallback?.invoke()
    }
    // 释放回调
    primaryCallback = null
    secondaryCallback = null
    dismissCallback = null
  }

  /**
   * 点击了底部的第一个按钮
   */
  private fun onPrimaryButtonClick() {
    failDialog?.let {
      it.dismissPopup {
        handled = true
        primaryCallback?.invoke()
        finish()
      }
    }
  }

  /**
   * 点击了底部的第二个按钮，联系客服
   */
  private fun onSecondaryButtonClick(buttonText: String, customerServiceUrl: String) {
    // The web page is opened first; then the popup dismisses, `secondaryCallback` runs and this
    // activity finishes.
    WebUtils.openWebView(
      this,
      buttonText,
      customerServiceUrl,
      false
    )
    failDialog?.let {
      it.dismissPopup {
        handled = true
        secondaryCallback?.invoke()
        finish()
      }
    }
  }

  companion object {

    /**
     * Set by the caller before starting the activity; read by the click paths and `onDestroy`,
     * which clears them.
     */
    var primaryCallback: (() -> Unit)? = null
    var secondaryCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
  }
}
