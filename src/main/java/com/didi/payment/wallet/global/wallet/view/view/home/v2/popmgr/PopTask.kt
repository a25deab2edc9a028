package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr

import android.content.Context

/**
 * One popup of the wallet home's chain ([WHomePopChain]): it fetches what it would show, then says
 * whether it can show it. [status]: 0 not asked yet, 1 asking, 2 answered. Tasks of the same
 * [taskId] are the same task, so the chain holds each once; a higher [priority] comes first.
 */
abstract class PopTask<T>(val taskId: Int, val priority: Int) {

    var status: Int = 0

    abstract fun reqData(context: Context, argument: MutableMap<String, Any?>, onFinish: () -> Unit)

    abstract fun canShow(context: Context): Boolean

    abstract fun show(context: Context)

    abstract fun dismiss(context: Context)

    override fun equals(other: Any?): Boolean = other is PopTask<*> && other.taskId == taskId

    override fun hashCode(): Int = taskId
}
