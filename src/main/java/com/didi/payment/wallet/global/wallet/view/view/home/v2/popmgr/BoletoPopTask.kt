package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr

import android.content.Context

/**
 * The bill (boleto) popup of the wallet home (task 300). No request of the slice tells of a bill
 * to remind, so the task answers at once with nothing to show, and the chain goes on.
 */
class BoletoPopTask(taskId: Int) : PopTask<Any>(taskId, 1) {

    override fun reqData(context: Context, argument: MutableMap<String, Any?>, onFinish: () -> Unit) {
        status = 2
        onFinish()
    }

    override fun canShow(context: Context): Boolean = false

    override fun show(context: Context) {
    }

    override fun dismiss(context: Context) {
    }
}
