package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

import android.content.Context
import android.view.View
import com.didi.drouter.api.DRouter
import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R

/**
 * The wallet home's popups that the popup request answers with (other than the picture popup and
 * the prepaid card's): the payment password guide (type 2), the KYC reminder (type 5) and the common
 * one. Each is a drawer with the popup's picture and a button that opens its link.
 */
object HomeDialogShowManager {

    @JvmStatic
    fun showPwdGuideDialog(context: Context, data: WalletPopUpWindowResp.Data): WalletDialog =
        show(context, data, R.string.wallet_home_popup_set_pwd)

    @JvmStatic
    fun popUpKycInfoDialog(context: Context, data: WalletPopUpWindowResp.Data): WalletDialog =
        show(context, data, R.string.wallet_home_popup_verify)

    @JvmStatic
    fun showCommonDialog(context: Context, data: WalletPopUpWindowResp.Data): WalletDialog =
        show(context, data, R.string.wallet_home_popup_open)

    private fun show(context: Context, data: WalletPopUpWindowResp.Data, btnText: Int): WalletDialog {
        var dialog: WalletDialog? = null
        val builder = WalletDrawerContent.Builder()
            .setTopImageUrl(data.pictureUrl)
            .setShowClose(true)
            .setCloseClickListener { _: View -> dialog?.dismiss() }
        if (!data.linkUrl.isNullOrEmpty()) {
            builder.setFirstBtnText(context.getString(btnText)).setFirstClickListener { v: View ->
                dialog?.dismiss()
                DRouter.build(data.linkUrl).start(v.context)
            }
        }
        dialog = WalletDialog.configDrawer(context, builder)
        dialog.show()
        WalletHomeTrackerManager.trackWalletHomeDialogSW(data.linkUrl)
        return dialog
    }
}
