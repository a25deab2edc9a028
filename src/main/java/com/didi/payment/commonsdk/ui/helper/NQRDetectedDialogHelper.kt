package com.didi.payment.commonsdk.ui.helper

import android.content.Context
import android.text.TextUtils
import com.didi.drouter.api.DRouter
import com.didi.payment.commonsdk.net.PixQrCodeQueryResp
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent

/**
 * The drawer that offers to pay a Pix code that the user copied: what the server made of the code,
 * and a button that opens its payment page.
 */
object NQRDetectedDialogHelper {

    @JvmStatic
    fun showDialog(context: Context?, data: PixQrCodeQueryResp.QRCodeData?): WalletDialog? {
        if (context == null || data == null || TextUtils.isEmpty(data.linkUrl)) return null
        var dialog: WalletDialog? = null
        val builder = WalletDrawerContent.Builder()
            .setTitle(data.title)
            .setContent(data.content)
            .setFirstBtnText(data.buttonText)
            .setShowClose(true)
            .setFirstClickListener { _: android.view.View ->
                dialog?.dismiss()
                DRouter.build(data.linkUrl).start(context)
            }
            .setCloseClickListener { _: android.view.View -> dialog?.dismiss() }
        dialog = WalletDialog.configDrawer(context, builder)
        dialog.show()
        return dialog
    }
}
