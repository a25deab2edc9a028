/*
 * Decides whether a cancel needs confirmation. When needConfirm is true it shows a bottom
 * exit-confirm dialog; otherwise it continues at once. One lazily created instance is shared
 * through getInstance. Callers pass callbacks by position: index 0 runs right after the dialog is
 * shown, 1 when no confirmation is needed, 2 after the first button, and 3 when the dialog
 * callback fires. Each callback receives null, and any missing index is skipped.
 */
package com.didi.global.fintech.cashier.core.interceptor

import android.content.Context
import android.content.Intent

import com.didi.global.fintech.cashier.model.net.response.ShowInfo
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.sdk.util.ThreadUtil

class ExitConfirmInterceptor : BaseInterceptor<ShowInfo.CancelConfirm> {

    companion object {
        /**
         * Created on first use; lazy's default synchronized mode gives concurrent first callers
         * the same instance.
         */
        private val INS by lazy { ExitConfirmInterceptor() }

        @JvmStatic
        fun getInstance(): ExitConfirmInterceptor {
            return INS
        }
    }

    override fun intercept(
        context: Context,
        confirm: ShowInfo.CancelConfirm?,
        vararg interceptCallback: (Intent?) -> Unit
    ) {
        // A null confirm, or a needConfirm of false or null, takes the else branch.
        if (confirm?.needConfirm == true) {
            GlobalCashierDialogFactory.showDialog(context = context,
                type = GlobalCashierDialogFactory.TYPE.BOTTOM,
                commonConfig = GlobalCashierDialogCommonConfig.newIns(
                    GlobalCashierDialogCommonConfig.EXIT_CONFORM
                ).also { config ->
                    confirm.title?.let { config.title = it }
                    // Title and subtitle replace the preset's values only when the response
                    // supplies non-null text.
                    confirm.message?.let { config.subTitle = it }
                },
                view1Callback = object : GlobalCashierDialogCallback {
                    override fun onBtnClick() {
                        interceptCallback.getOrNull(2)?.let {
                            // Posts the callback with a 300 delay instead of calling it inside the
                            // click handler.
                            ThreadUtil.postDelayed({
                                it.invoke(null)
                            }, 300)
                        }
                    }
                },
                dialogCallback = object : GlobalCashierDialogCallback {
                    override fun onBtnClick() {
                        interceptCallback.getOrNull(3)?.let {
                            ThreadUtil.postDelayed({
                                it.invoke(null)
                            }, 300)
                        }
                    }
                })

            // Invoked right after showDialog returns, whichever button is pressed later.
            interceptCallback.getOrNull(0)?.invoke(null)
        } else {
            interceptCallback.getOrNull(1)?.invoke(null)
        }
    }
}
