/*
 * An alert dialog that only supplies the pay layout; its view and data setup hooks do nothing.
 */
package com.didi.global.fintech.cashier.ui.dialog

import android.view.View
import com.didiglobal.driver.au.R

class GlobalCashierPayDialog : GlobalCashierBaseAlertDialog() {
    override fun layout(): Int {
        return R.layout.dialog_global_cashier_pay
    }

    override fun initView(view: View) {

    }

    override fun initData() {

    }

}
