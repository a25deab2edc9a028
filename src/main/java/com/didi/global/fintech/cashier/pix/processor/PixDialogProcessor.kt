/*
 * Shows a centered network-error dialog for the Pix cashier, whether the failure came through the
 * core net presenter API or the Pix-specific one. Both overloads build a NET_ERROR common config
 * from the error and pass it to the dialog factory with the context given at construction.
 */
package com.didi.global.fintech.cashier.pix.processor

import android.content.Context

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.pix.api.IPixDialogProcessor
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixNetPresenter
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory

/**
 * Holds the Context that both overloads attach their dialog to.
 */
class PixDialogProcessor(val context: Context) : IPixDialogProcessor {

    override fun netError(
        error: CashierError,
        api: IGlobalCashierNetPresenter.API
    ) {
        // The dialog text comes only from the error's title and message, so it is the same
        // whichever API failed.
        val commonConfig = GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.NET_ERROR)
        commonConfig.title = error.title
        commonConfig.subTitle = error.message
        // The anonymous callback overrides nothing, so the dialog keeps the callback interface's
        // default behaviour.
        GlobalCashierDialogFactory.showDialog(context, GlobalCashierDialogFactory.TYPE.CENTER, commonConfig, object : GlobalCashierDialogCallback {})
    }

    override fun netError(
        error: CashierError,
        api: IGlobalCashierPixNetPresenter.API
    ) {
        val commonConfig = GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.NET_ERROR)
        commonConfig.title = error.title
        commonConfig.subTitle = error.message
        GlobalCashierDialogFactory.showDialog(context, GlobalCashierDialogFactory.TYPE.CENTER, commonConfig, object : GlobalCashierDialogCallback {})
    }
}
