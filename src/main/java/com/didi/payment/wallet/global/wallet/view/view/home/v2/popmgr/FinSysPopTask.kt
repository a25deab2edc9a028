package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr

import android.content.Context
import android.view.View
import com.didi.drouter.api.DRouter
import com.didi.payment.marketing.request.FinMarketingRequest
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.CommonResourceState
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

/**
 * The marketing popup of the wallet home (task 200): its data is the popup section of the home's
 * answer, which the home's presenter hands in ([setData]) once its request ends (each start of
 * the task waits for the next one); until then the task is still asking. It shows the first popup of the section, and records its exposure.
 */
class FinSysPopTask(taskId: Int) : PopTask<CommonResourceState>(taskId, 2) {

    private var data: CommonResourceState? = null
    private var onFinish: (() -> Unit)? = null

    override fun reqData(context: Context, argument: MutableMap<String, Any?>, onFinish: () -> Unit) {
        // Every home request hands its section in (null when it failed), so each start waits for it.
        status = 1
        this.onFinish = onFinish
    }

    fun setData(state: CommonResourceState?) {
        data = state
        status = 2
        val finish = onFinish
        onFinish = null
        finish?.invoke()
    }

    private fun popup(): ResourceStateData? = data?.popupList?.firstOrNull { it != null }

    override fun canShow(context: Context): Boolean = popup() != null

    override fun show(context: Context) {
        val popup = popup() ?: return
        var dialog: WalletDialog? = null
        val builder = WalletDrawerContent.Builder()
            .setTopImageUrl(popup.image)
            .setTitle(popup.title)
            .setContent(popup.subTitle)
            .setShowClose(true)
            .setCloseClickListener { _: View -> dialog?.dismiss() }
        if (!popup.link.isNullOrEmpty()) {
            builder.setFirstBtnText(context.getString(com.didiglobal.driver.au.R.string.wallet_home_popup_open))
                .setFirstClickListener { v: View ->
                    dialog?.dismiss()
                    DRouter.build(popup.link).start(v.context)
                }
        }
        dialog = WalletDialog.configDrawer(context, builder)
        dialog.show()
        FinMarketingRequest(context).notifyRecord(popup.counterId, object : RpcService.Callback<Any> {
            override fun onSuccess(result: Any?) {}
            override fun onFailure(e: IOException?) {}
        })
    }

    override fun dismiss(context: Context) {
    }
}
