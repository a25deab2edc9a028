package com.didi.payment.wallet_ui.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/** The wallet's loading: a spinner over the page, which the back key does not close. */
class WalletLoadingDialog private constructor(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        /** A loading over the given (top) activity. */
        @JvmStatic
        fun createTop(context: Context): WalletLoadingDialog = WalletLoadingDialog(context)
    }
}
