/*
 * Serves the Flutter wallet channel. Plain events are forwarded to NativePageRouter, while the two
 * method calls decode a JSON string from params["data"] with Gson and show native dialogs over the
 * top activity. Each method call answers the Flutter MethodChannel.Result from dialog or API
 * callbacks. One call shows the withdraw-manage dialog and reports the confirmed or switched
 * channel; the other shows an e-wallet card popup whose confirm button calls the account-creation
 * API. A preference flag written after a successful card response makes later calls skip the
 * popup.
 */
package com.didiglobal.driver.gsui.flutter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.FlutterChannel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.core.support.util.GsonUtil
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.main.wallet.pojo.GetDriverWalletResponse
import com.didiglobal.driver.main.wallet.withdraw.WithdrawApi
import com.didiglobal.driver.main.wallet.withdrawmanage.WithdrawManageDialogV2
import com.didiglobal.driver.preference.HomePreferences
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

@AutoRegister
class WalletFlutterHandler : FlutterChannel {

    /**
     * Events carry no result, so navigation is fire-and-forget.
     */
    override fun sendEvent(context: Context?, eventType: String?, data: HashMap<String, Any>?) {
        NativePageRouter.navigate(context, eventType, data)
    }

    override fun invokeMethod(params: Map<String, Any?>, result: MethodChannel.Result) {
        // With no activity on the stack the method returns before decoding, and result is never
        // answered. params["data"] must be a String, or the cast throws.
        val topActivity = ActivityStackManager.getInstance().topActivity ?: return
        val data = params["data"] as String
        val requestItem: GetDriverWalletResponse.WithdrawManageData =
            GsonUtil.getGson().fromJson(data, GetDriverWalletResponse.WithdrawManageData::class.java)
        DriverLogger.getInstance().logFile("Selected group to manage: ${requestItem.title}")
        val dialog = WithdrawManageDialogV2(topActivity)
        // Confirm answers "0", and a channel switch answers the selected channel name, which may
        // be null.
        dialog.bindData(requestItem, object : WithdrawManageDialogV2.WithdrawCallback {
            override fun onConfirmed() {
                result.success("0")
            }

            override fun onChannelSwitched(selectedChannel: String?) {
                result.success(selectedChannel)
            }
        })
    }

    override fun invokeMethodWithResult(params: Map<String, Any?>, result: MethodChannel.Result) {
        val topActivity = ActivityStackManager.getInstance().topActivity ?: return
        val data = params["data"] as String
        val window: GetDriverWalletResponse.PopupWindow =
            GsonUtil.getGson().fromJson(data, GetDriverWalletResponse.PopupWindow::class.java)

        // The e-wallet card dialog is shown until a card request has been answered once
        if (!HomePreferences.getPreferences().getBoolean2("show_e_wallet_card_dialog_flag", false)) {
            // Once the flag is set, this method answers result with null and shows no popup.
            val ppw = BottomPopupWindow(topActivity, DarkModeManager.shouldApplyDarkMode())
            val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(topActivity)
            // A blank or missing confirm_button falls back to the localized confirm text.
            // rule_text, title and content fall back to empty strings.
            val button1Text: String = if (window?.confirm_button.isNullOrEmpty()) TextUtil.getString(R.string.confirm_ok) else window?.confirm_button ?: ""
            val button2Text: String = if (window?.rule_text.isNullOrEmpty()) "" else window?.rule_text ?: ""
            // The card request is asynchronous, so the popup closes right away and result is
            // answered later from the API listener, not from this click. The rule text button
            // opens rule_url in a web view and leaves the popup showing.
            val groupView = builder.withButton1Config(button1Text, { v ->
                requestElectronicWalletCard(result)
                ppw.dismiss()
            }).withTextButton(button2Text) { v ->
                WebUtils.openWebView(topActivity, window?.rule_url, false)
            }.withTextButtonStyle(2).build()
            ppw.setButton(groupView)
            val titleText: String = if (window?.title.isNullOrEmpty()) "" else window?.title ?: ""
            ppw.setTitleWithAction(true, titleText, false)
            // The popup is non-cancelable, and the only dismiss call here is in the confirm
            // handler, so it stays until confirm is tapped.
            ppw.setCancelable(false)
            // A disabled, non-focusable EditText serves as read-only text for the content.
            val content = EditText(topActivity)
            val contentText = if (window?.content.isNullOrEmpty()) "" else window?.content
            content.setText(contentText)
            content.setTextSize(14f)
            content.setTextColor(Color.parseColor("#333333"))
            content.gravity = Gravity.LEFT
            content.isFocusable = false
            content.isEnabled = false
            content.isCursorVisible = false
            content.isFocusableInTouchMode = false
            val view: View = content
            // apply and revert swap the text and background colors between dark and light mode,
            // and revert restores the same text color set above.
            DarkModeManager.registerView(view, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    content.setTextColor(ResourceExt.getColor(R.color.driver_color_common_light_gray))
                    content.setBackgroundColor(Color.parseColor("#333333"))
                }

                override fun revert() {
                    content.setTextColor(Color.parseColor("#333333"))
                    content.setBackgroundColor(ResourceExt.getColor(R.color.driver_color_common_background))
                }
            }, true)
            // Adds 13 dp of horizontal padding and no vertical padding.
            content.setPadding(ScreenUtils.dpToPx(13f), 0, ScreenUtils.dpToPx(13f), 0)
            ppw.setContentView(view)
            ppw.show()
        } else {
            result.success(null)
        }
    }

    /**
     * Only onSuccess sets the flag, whatever errno says, so even an error response stops the popup
     * from showing again. A failure reported through onError leaves the flag unset, and the popup
     * appears again on the next call.
     */
    private fun requestElectronicWalletCard(result: MethodChannel.Result) {
        WithdrawApi().createAccount(object : ResponseListener<NBaseResponse> {
            override fun onSuccess(id: String, response: NBaseResponse) {
                DriverLogger.getInstance().d4("response.errno = ${response.errno}")
                // errno 0 answers "1"; any other errno answers "0", the same value onError sends.
                if (response.errno == 0) {
                    result.success("1")
                } else {
                    result.success("0")
                }
                HomePreferences.getPreferences().putBooleanAndApply(
                    "show_e_wallet_card_dialog_flag", true
                )
            }

            override fun onError(id: String, response: NBaseResponse) {
                DriverLogger.getInstance().d4("failed")
                result.success("0")
            }
        })
    }
}
