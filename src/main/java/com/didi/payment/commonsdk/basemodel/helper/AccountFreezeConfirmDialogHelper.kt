package com.didi.payment.commonsdk.basemodel.helper

import android.app.Activity
import com.didi.drouter.api.DRouter
import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent

/** The frozen account's confirm drawer. */
object AccountFreezeConfirmDialogHelper {

    /**
     * Shows the freeze's title and subtitle with its two buttons: the positive one opens the
     * freeze's link (when it has one), the negative one only closes. Nothing shows without an
     * activity or on a finishing one.
     */
    @JvmStatic
    fun showAccountFrozenConfirmDialog2(activity: Activity?, data: AccountFreezeData): WalletDialog? {
        if (activity == null || activity.isFinishing) return null
        lateinit var dialog: WalletDialog
        val builder = WalletDrawerContent.Builder().apply {
            horizontalAction = true
            title = data.title ?: ""
            content = data.subTitle ?: ""
            firstBtnText = data.btnNeg ?: ""
            secondBtnText = data.btnPos ?: ""
            firstClickListener = { dialog.dismiss() }
            secondClickListener = {
                dialog.dismiss()
                if (!data.link.isNullOrEmpty()) DRouter.build(data.link).start(activity)
            }
        }
        dialog = WalletDialog.configDrawer(activity, builder)
        dialog.show()
        return dialog
    }
}
