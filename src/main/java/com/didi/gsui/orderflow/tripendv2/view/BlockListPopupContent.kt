/*
 * Fills a bottom popup for adding a passenger to a block list, using the popup data in the view
 * model's unmatchInfo. createView inflates the message view and then starts observing, so the
 * lateinit field is set before any emission. Each emission that carries popup data updates the
 * title, the message and two buttons: confirm submits the unmatch, and cancel only advances the
 * scene. attachPopup must run before data arrives, or the title and buttons are skipped. onDetach
 * stops the observation.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.globalButtonGroup

/**
 * 加入黑名单弹窗内容。
 *
 * 从 ViewModel 的 unmatchInfoState 获取弹窗配置信息。
 *
 * 功能说明：
 * - 解析黑名单弹窗数据（标题、消息内容、按钮配置）
 * - 动态更新弹窗标题和按钮文本
 * - 处理确认和取消操作
 *
 * @property viewModel ViewModel 实例，用于获取弹窗数据和提交未匹配操作
 */
class BlockListPopupContent(
    private val viewModel: TripEndViewModel
) : BasePopupContent() {

    /**
     * 消息内容展示视图。
     */
    private lateinit var blockListPopupShowMsg: GlobalTextView

    /**
     * 创建弹窗内容视图。
     *
     * @param context 上下文
     * @return 创建的内容视图
     */
    override fun createView(context: Context): View {
        // No parent is passed, so the root's layout attributes from the XML are not applied at
        // inflation.
        val v = LayoutInflater.from(context).inflate(R.layout.layout_trip_end_v2_block_detail, null)
        // Must be assigned before observeViewModel, because the observer writes to this lateinit
        // field and would throw if it were unset.
        blockListPopupShowMsg = v.findViewById(R.id.block_list_popup_show_msg)
        observeViewModel(context)
        return v
    }

    /**
     * 设置 ViewModel 观察者。
     *
     * 监听 unmatchInfoState 的变化，解析弹窗配置：
     * - 更新弹窗标题
     * - 更新消息内容文本
     * - 配置确认和取消按钮
     *
     * @param context 上下文
     */
    private fun observeViewModel(context: Context) {
        // The context must be a LifecycleOwner, or the cast throws. Responses without
        // guideMsg.popup data are ignored.
        viewModel.unmatchInfo.observe(context as LifecycleOwner) { response ->
            response?.data?.guideMsg?.popup?.let { popup ->
                val hasTitle = !popup.title.isNullOrEmpty()
                // Outside-tap dismissal is only requested when a title exists, and
                // isTouchOutsideEnabled keeps the base default false here, so autoDismiss ends up
                // false.
                this.popup?.setTitleWithAction(
                    hasTitle,
                    text = popup.title ?: "",
                    autoDismiss = hasTitle && isTouchOutsideEnabled()
                )
                blockListPopupShowMsg.text = popup.showMsg
                // A new button group is built on every emission that carries popup data.
                this.popup?.setButton(
                    globalButtonGroup(context) {
                        unionStyle = 2
                        setButton1Text2(popup.selectedOption?.text)
                        setButton1Listener2 {
                            // The confirm tap is tracked before the unmatch is submitted.
                            OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_blacklist_comfirm_ck")
                            viewModel.submitUnmatch()
                        }
                        setButton2Text2(popup.defaultOption?.text)
                        setButton2Listener2 {
                            // Cancel only moves the flow on to the next scene; nothing is
                            // submitted.
                            OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_blacklist_cancel_ck")
                            viewModel.advanceSceneState()
                        }
                    }
                )
            }
        }
    }

    /**
     * 分离回调。
     *
     * 清理操作：移除 ViewModel 状态观察者。
     *
     * @param context 上下文
     */
    override fun onDetach(context: Context) {
        // Removes every observer this owner has on unmatchInfo, not only the one added in
        // observeViewModel.
        viewModel.unmatchInfo.removeObservers(context as LifecycleOwner)
    }
}
