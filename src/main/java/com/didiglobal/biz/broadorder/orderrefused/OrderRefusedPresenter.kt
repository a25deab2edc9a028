package com.didiglobal.biz.broadorder.orderrefused

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate
import com.didiglobal.biz.broadorder.base.refuse.BaseRefusePresenter
import com.didiglobal.biz.broadorder.notice.BroadOrderConfig
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.MmkvHelper
import com.garvidor.didi.tnet.NBaseResponse

/**
 * Shows the refuse result for an order, or hands off to the without-duty state when no duty
 * applies or the education page is off.
 */
class OrderRefusedPresenter(context: Context, bundle: Bundle) :
    BaseRefusePresenter<OrderRefusedFragment>(context, bundle) {
    companion object {
        /**
         * Shared by all instances. It is set when handing off to RefusedWithoutDuty and cleared
         * when this page shows the duty view, so getDealRate never returns a rate this page is
         * already showing.
         */
        private var cachedRate: NAssignDealRate? = null
        fun setDealRate(rate: NAssignDealRate?) {
            cachedRate = rate
        }

        fun getDealRate(): NAssignDealRate? {
            return cachedRate
        }
    }

    private lateinit var viewModel: BroadOrderViewModel
    override fun onCreate(bundle: Bundle?) {
        // Scoped to the parent fragment, so this presenter and the parent get the same
        // BroadOrderViewModel. requireParentFragment throws if the view has no parent fragment.
        val owner = view!!.requireParentFragment() as ViewModelStoreOwner
        viewModel = ViewModelProvider(owner).get(BroadOrderViewModel::class.java)
        super.onCreate(bundle)
    }

    override fun onDealRate(rate: NAssignDealRate?) {
        // A null or failed response only refreshes the order. Nothing is tracked and the new-page
        // flag keeps its last value.
        if (rate == null || rate.errno != 0) {
            view.refreshOrder(null)
            return
        }

        // Reported before branching, so the without-duty path is tracked too.
        reportRejectState(rate)
        // 设置新拒单页标识
        if (rate.rejectResult != null) {
            // OrderRefusedWithoutDutyPageHandler reads this same store and key to choose its
            // fragment. It is written before the state update below.
            MmkvHelper.putBoolean("control_enter_page", "reject_enter_new_page", true)
        } else {
            MmkvHelper.putBoolean("control_enter_page", "reject_enter_new_page", false)
        }
        if (rate.duty == 0 || !BroadOrderConfig.INSTANCE.isRejectEducationShown()) {
            cachedRate = rate
            // Reuses the presenter's bundle when present, so "oid" is also written into that
            // bundle.
            val argument = arguments ?: Bundle()
            argument.putString("oid", orderId)
            viewModel.updateState(BroadOrderState.RefusedWithoutDuty(), argument)
            return
        }
        // Clears any rate cached by an earlier response while this page shows the duty view.
        cachedRate = null
        val title = context.getString(R.string.order_refused_reject_page_title)
        view.setTitle(title)
        view.setDescription(rate.completionRateText ?: "")
        view.setCrPercent(rate.mRejectDealRate)
        // Without a valid reject message, no steps are drawn and the buttons take the non-punish
        // form.
        if (rate.rejectMsg == null || !rate.rejectMsg.isValid()) {
            view.setRejectDetailVisible(false)
            view.setRefuseButtons(false)
            return
        }
        view.setRejectDetailVisible(true)
        view.setNoticeWarning(rate.rejectMsg.text)
        var index = 0
        // Whether the current rule rejected decides the punish flag for every step and for the
        // buttons.
        val punish = rate.rejectMsg.rule[rate.rejectMsg.currentLevel].isRejected == 1
        for (rule in rate.rejectMsg.rule) {
            val step = view.addPunishmentStep()
            step.title.text = rule.range
            step.description.text = rule.punish
            // With 3 rules and currentIndex 1: step 0 is finished, step 1 is current, and step 2
            // is last.
            val lastStep = index == rate.rejectMsg.rule.size - 1
            val currentStep = index == rate.rejectMsg.currentLevel
            val finishedStep = index < rate.rejectMsg.currentLevel
            step.updateState(lastStep, finishedStep, currentStep, punish, rule.isRejected == 1)
            index++
        }
        view.setRefuseButtons(punish)
    }

    private fun reportRejectState(rate: NAssignDealRate) {
        // Any failure reading the current rule reports 0, as a missing or invalid message does, so
        // tracking never throws here.
        val rejectStatus = try {
            if (rate.rejectMsg == null || !rate.rejectMsg.isValid()) 0
            else rate.rejectMsg.rule[rate.rejectMsg.currentLevel].isRejected
        } catch (e: Exception) {
            0
        } //获取处罚结果
        BroadOrderTracker.trackDeclineResultPage(orderId, rate.duty, rejectStatus)
    }

    override fun onResponseError(response: NBaseResponse?) {
        // With no response, the local network error string is shown instead of a server message.
        if (response != null) ToastUtils.showLongToast(response.errmsg)
        else ToastUtils.showLongResToast(R.string.driver_sdk_local_err_network)
        view.refreshOrder(null)
    }

    /**
     * A missing "oid" becomes an empty string.
     */
    override fun parseOrderId(bundle: Bundle): String =
        bundle.getString("oid") ?: ""
}
