/*
 * Fetches one home-page popup description from the wallet backend and shows the matching dialog
 * once the chain lets it. reqData blocks overlapping requests with status 1, stores the response,
 * sets status 2 on success or failure, and then calls onFinish, which is what lets the chain
 * evaluate this task. canShow only needs a non-null data type. show picks a dialog by that type
 * and then records what was shown in the disk popup cache, which the next request sends back as
 * showStatus.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet.global.model.WalletPageModel
import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import com.didi.payment.wallet.global.prepaidcard.PrepaidApplyDialog
import com.didi.payment.wallet.global.utils.WalletSPUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.WalletHomeDialog
import com.didi.payment.wallet.global.wallet.view.view.home.v2.WalletHomeDialogManager
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.HomeDialogShowManager
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class PopUpApiTask(taskId: Int) :
        PopTask<WalletPopUpWindowResp.Data>(taskId, 3) {

    private var mModel: WalletPageModel? = null
    private var respData: WalletPopUpWindowResp? = null

    /**
     * Reuses one WalletPageModel across calls and writes the showStatus entry into the caller's
     * argument map, so that entry stays in the map afterwards.
     */
    override fun reqData(context: Context, argument: MutableMap<String, Any?>, onFinish: () -> Unit) {
        Log.e(TAG, "reqData start")
        // 1: request in progress
        if (1 == status) {
            Log.e(TAG, "reqData cancel:  req is not finish")
            return
        }
        // Set before the request goes out, so a second reqData call that arrives before either
        // callback returns early at the check above.
        status = 1
        if (mModel == null) {
            mModel = WalletPageModel(context)
        }
        argument.put("showStatus", WalletHomeDialogManager.obtainDiskPopUpCache(context))
        mModel?.getPopUpWindowInfo(argument, object : RpcService.Callback<WalletPopUpWindowResp> {
            override fun onSuccess(resp: WalletPopUpWindowResp?) {
                respData = resp
                status = 2
                Log.e(TAG, "reqData end")
                onFinish()
            }

            override fun onFailure(exception: IOException) {
                // A failed request saves the password-request flag as true for the current token.
                // Status still moves to 2, so the chain is not left waiting on this task.
                WalletSPUtils.saveCanRequestPwd(context, WalletCommonParamsUtil.getToken(context), true)
                status = 2
                Log.e(TAG, "reqData end")
                onFinish()
            }
        })
    }

    override fun canShow(context: Context): Boolean =
            respData?.data != null && respData?.data?.type != null

    override fun show(context: Context) {
        Log.e(TAG, "show")
        var respData = respData?: return
        var data = respData.data ?: return
        var type = data.type
        // Types 3 and 4 show fragment dialogs, which requires the context to be a
        // FragmentActivity. Types 2 and 5 go to dedicated helpers, and any other type falls back
        // to the common dialog.
        if (3 == type) {
            val dialog = WalletHomeDialog(respData.data)
            if (!dialog.isVisible) {
                dialog.show((context as FragmentActivity).supportFragmentManager, "home")
            }
        } else if (2 == type) {
            HomeDialogShowManager.showPwdGuideDialog(context, data)
        } else if (4 == type) {
            val prepaidApplyDialog = PrepaidApplyDialog(respData.data)
            if (!prepaidApplyDialog.isVisible) {
                prepaidApplyDialog.show((context as FragmentActivity).supportFragmentManager, "prepaid")
            }
        } else if (5 == type) {
            HomeDialogShowManager.popUpKycInfoDialog(context, data)
        } else {
            HomeDialogShowManager.showCommonDialog(context, data)
        }
        // Runs after every branch, so the cache reflects the popup just shown and goes out as
        // showStatus on the next reqData.
        WalletHomeDialogManager.refreshDiskPopUpCache(context, data)
    }

    override fun dismiss(context: Context) {
    }

    companion object {
        private const val TAG = "DDF-PopUpApiTask"
    }
}
