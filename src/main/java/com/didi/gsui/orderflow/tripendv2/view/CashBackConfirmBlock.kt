/*
 * Builds the popup shown when cash-back or compensation checks fail, or when the trip amount is
 * too low. createView inflates the layout and calls bindContent. bindContent takes the texts from
 * the view model's error data or from string resources, then records the title and content that
 * are shown. createButtonGroup builds the button whose click reports those recorded texts and then
 * calls callback.onDismiss. bindContent writes to buttonGroup, so createButtonGroup has to run
 * before createView. onDetach removes the observers on both detail LiveData for the context's
 * lifecycle owner and resets both details.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackDetailResponse
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.globalButtonGroup
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didi.util.OmegaEventTracker
import com.global.didi.elvish.CurrencyFormatter

/**
 * 返现/赔付信息检验未通过的弹窗
 */
class CashBackConfirmBlock(
    /** 视图模型 */
    private val viewModel: TripEndViewModel,
    /** 点击按钮之后的回调 */
    private val callback: CompensationCallback,
    /** 行程金额，为空表示信息校验未通过 */
    private val tripAmount: String,
    /** 是否起起赔付出来（true：赔付 / false：返现） */
    private val compensation: Boolean
) : BasePopupContent() {

    /** 返现/赔付信息检验未通过的弹窗标题视图 */
    private lateinit var titleView: GlobalTextView
    /** 返现/赔付信息检验未通过的弹窗描述视图 */
    private lateinit var contentView: GlobalTextView
    /** 返现/赔付信息检验未通过的弹窗下方按钮 */
    private lateinit var buttonGroup: GlobalButtonGroup

    /** 上报OM参数（弹窗标题） */
    private var displayedTitle: String? = ""
    /** 上报OM参数（弹窗内容） */
    private var displayedContent: String? = ""

    /**
     * 构建视图
     *
     * @param context 上下文
     *
     * @return 视图
     */
    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_trip_end_v2_cash_back_confirm,
            null
        )
        titleView = view.findViewById(R.id.title_main)
        contentView = view.findViewById(R.id.content)
        // 填充UI内容
        bindContent(context)
        return view
    }

    /**
     * 绑定UI内容
     *
     * @param context Context
     */
    private fun bindContent(context: Context) {
        // tripAmount为空则代表信息校验未通过
        if (tripAmount == "") {
            val owner = context as LifecycleOwner
            if (!compensation) {
                // If the cash-back detail, its data or its error is null, the texts stay as the
                // layout left them, and the report below sends whatever title the view already
                // holds.
                viewModel.cashBackDetail.value?.data?.error?.let { error ->
                    titleView.text = error.title
                    contentView.text = error.content
                    buttonGroup.button1Text = error.confirm
                }

                OmegaEventTracker.reportOnlineChangeVerifyInvalid(
                    viewModel.orderId ?: "",
                    titleView.text.toString()
                )
            } else {
                // Same as the cash-back branch, but it reads the compensation detail and reports a
                // compensation event.
                viewModel.cashBackCompDetail.value?.data?.error?.let { error ->
                    titleView.text = error.title
                    contentView.text = error.content
                    buttonGroup.button1Text = error.confirm
                }

                OmegaEventTracker.reportCompensationVerifyInvalid(
                    viewModel.orderId ?: "",
                    titleView.text.toString()
                )
            }
        }

        // 下述情况是金额过低的情况
        else {
            titleView.text = context.getString(R.string.cashback_amount_too_low_title)
            contentView.text = context.getString(
                R.string.GDriver_online_The_amount_GLck,
                CurrencyFormatter.DistanceFormatter.getInstance().formatAmount(tripAmount.toDouble(), false)
            )
            buttonGroup.button1Text = context.getString(R.string.cashback_confirm_btn_OK)
            // The too-low case uses the same online-change event as the cash-back branch and sends
            // the resolved title.
            OmegaEventTracker.reportOnlineChangeVerifyInvalid(
                viewModel.orderId ?: "",
                titleView.text.toString()
            )
        }

        // Stored so the confirm click in createButtonGroup reports exactly the title and content
        // that were shown.
        displayedTitle = titleView.text?.toString()
        displayedContent = contentView.text?.toString()
        OmegaEventTracker.reportCashAbnormalShow(displayedTitle, displayedContent)
    }

    /**
     * 创建弹窗下方按钮
     *
     * @param context 上下文
     *
     * @return 弹窗下方按钮
     */
    override fun createButtonGroup(context: Context): GlobalButtonGroup {
        // Only button 1 gets a listener; bindContent sets its text later.
        val group = globalButtonGroup(context) {
            unionStyle = 0
            singleButtonStyle = 0
            setButton1Listener2 {
                OmegaEventTracker.reportCashAbnormalConfirmClick(
                    displayedTitle,
                    displayedContent
                )
                // The click is reported before the callback dismisses the popup.
                callback.onDismiss()
            }
        }
        // Kept because bindContent sets button1Text on it; if this has not run first, that access
        // throws an uninitialized lateinit error.
        buttonGroup = group
        return group
    }

    /**
     * 取消通知
     *
     * @param context 上下文
     */
    override fun onDetach(context: Context) {
        // The context must be a LifecycleOwner, or this cast throws ClassCastException.
        val owner = context as LifecycleOwner
        viewModel.cashBackDetail.removeObservers(owner)
        viewModel.cashBackCompDetail.removeObservers(owner)
        // Both details are reset whichever kind of popup was shown.
        viewModel.resetCashBackDetail()
        viewModel.resetCashBackCompDetail()
    }

    /**
     * 弹窗的宽度是否充满
     *
     * @return true: 充满 false: 不充满
     */
    override fun isFullWidth(): Boolean {
        // false keeps the popup from spanning the full width.
        return false
    }
}
