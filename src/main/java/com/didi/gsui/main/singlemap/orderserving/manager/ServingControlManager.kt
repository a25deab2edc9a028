/*
 * Turns each accepted serving-control push for the current order into a bottom popup and, for a
 * force-cancel action, an immediate cancellation. The host calls show() to supply the Context,
 * dismiss() to register the push receiver, and release() to unregister it and drop the cached
 * views. A push is accepted only if its order id and status match OrderManager's current order. It
 * then replaces controlData, which the button handlers read. Errors inside the receiver are caught
 * and logged to file.
 */
package com.didi.gsui.main.singlemap.orderserving.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.orderflow.tripendv2.utils.toggle
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.util.HighlightSpanUtil
import com.didiglobal.service_api.bubble.BubbleWindow
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider
import com.garvidor.didi.util.ScreenUtils

@AutoRegister
class ServingControlManager : BubbleWindow {

    /**
     * Set only by show(). A push arriving before that makes showDialog throw
     * UninitializedPropertyAccessException, which the receiver catches and logs.
     */
    private lateinit var mContext: Context
    private var controlData: ControlData? = null
    /**
     * Built once and reused for later pushes until release() clears it. Each push resets its
     * title, content and buttons.
     */
    private var dialog: BottomPopupWindow? = null

    private var contentView: GlobalTextView? = null

    companion object

    // region 推送获取
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action != "action_receive_buyout_serving_control_push") return
            try {
                val controlJson =
                    intent.getStringExtra("params_buyout_serving_control_push")
                // The push is parsed into a local value and stored in controlData only after the
                // order checks pass, so an ignored push leaves the data that button clicks read.
                val data =
                    GsonProvider.getGson().fromJson(controlJson, ControlData::class.java)

                val currentOrder = OrderManager.getInstance().currentOrder
                val currentOrderId = currentOrder.mOrderId
                // 订单id校验
                if (currentOrderId.isNullOrEmpty() || currentOrderId != data?.orderId) return

                // 订单状态校验
                if (currentOrder.mStatus != data?.orderStatus) return
                controlData = data

                // 显示弹窗
                showDialog(controlData?.controlDialogData)

                // 强制取消通知-直接取消订单
                handleForceCancel(controlData)
            } catch (e: Exception) {
                DriverLogger.getInstance().logFile(e.toString())
            }
        }
    }

    private fun showDialog(dialogData: DialogData?) {
        if (dialogData == null) return
        if (dialog == null) {
            dialog = BottomPopupWindow(mContext)
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }

        // 标题
        dialog?.setTitleWithAction(true, dialogData.title ?: "", false)

        // 内容文案
        if (contentView == null) {
            contentView = GlobalTextView(mContext, null, 0)
            contentView?.setTextSize(16f)
            val contentLayoutParam =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            contentLayoutParam.setMargins(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
            contentView?.layoutParams = contentLayoutParam
        }
        contentView?.apply {
            // Content is rendered through HighlightSpanUtil at the view's current text size,
            // truncated from float pixels to Int, with "#FF8F00" as the color name.
            text = HighlightSpanUtil.createSpanWithColorName(
                dialogData.content,
                textSize.toInt(),
                "#FF8F00"
            )
            dialog?.setContentView(this, this.layoutParams)
        }

        // 按钮组
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(mContext)
        // A missing button list returns here, before setButton and toggle, so the title and
        // content are set but the popup is not toggled for that push.
        val buttonList = dialogData.buttonDataList ?: return
        // One button uses union style 0 and two use style 1. An empty list, or three or more
        // buttons, return without toggling the popup.
        when (buttonList.size) {
            1 -> {
                builder.withUnionStyle(0)
                builder.withButton1(
                    buttonList[0].content ?: ""
                ) { v ->
                    handleButtonClick(buttonList[0])
                }
            }
            2 -> {
                builder.withUnionStyle(1)
                builder.withButton1(
                    buttonList[0].content ?: ""
                ) { v ->
                    handleButtonClick(buttonList[0])
                }
                builder.withButton2(
                    buttonList[1].content ?: ""
                ) { v ->
                    handleButtonClick(buttonList[1])
                }
            }
            else -> return
        }
        dialog?.setButton(builder.build())

        dialog?.toggle()
    }

    private fun handleButtonClick(button: ButtonData?) {
        // CALL_BACK sends the request and dismisses. CANCEL_TRIP and FINISH_TRIP return early and
        // leave the popup open. Any other or null action only dismisses.
        when (button?.action) {
            "CALL_BACK" -> {
                // The ability name and params come from the clicked button, while
                // intervention_type comes from the last accepted push in controlData. A fresh
                // ResponseCallback receives the result.
                BffCaller.getInstance().callWithParams(
                    button.callBackAbility,
                    ResponseCallback(),
                    BffCaller.Param("params", button.params),
                    BffCaller.Param("intervention_type", controlData?.interventionType)
                )
                dialog?.dismiss()
                return
            }
            "CANCEL_TRIP" -> {
                CancelOrderManager.startCancel(
                    true, controlData?.orderId, controlData?.interventionType, "cancel_control_push_new"
                )
                return
            }
            "FINISH_TRIP" -> {
                val intent = Intent("action_slide_bottom_bar")
                LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
                return
            }
        }

        dialog?.dismiss()
    }

    private fun handleForceCancel(controlData: ControlData?) {
        if (controlData == null) return

        // Only the "FORCE_CANCEL_TRIP" action cancels here. It passes false where the CANCEL_TRIP
        // button passes true, and tags the request with a different source string.
        if (controlData.controlAction != "FORCE_CANCEL_TRIP") return

        CancelOrderManager.startCancel(
            false, controlData.orderId, controlData.interventionType, "cancel_control_force_push_new"
        )
    }

    // endregion

    // region override
    override fun show(context: Context) {
        // Only stores the context. No receiver is registered until dismiss() runs.
        this.mContext = context
    }

    override fun dismiss() {
        // Push handling starts here. Before this runs, or after release(), the receiver gets no
        // broadcasts.
        val intentFilter = IntentFilter("action_receive_buyout_serving_control_push")
        LocalBroadcastManager.getInstance(BaseApplication.getApplication())
            .registerReceiver(pushReceiver, intentFilter)
    }

    override fun release() {
        LocalBroadcastManager.getInstance(BaseApplication.getApplication())
            .unregisterReceiver(pushReceiver)
        dialog?.dismiss()
        // Clearing the cached popup and text view makes the next push rebuild them from the
        // current mContext.
        dialog = null
        contentView = null
    }

    // endregion

    // region push数据实体

    class ControlData {
        @SerializedName("order_id")
        var orderId: String? = null // 订单id
            private set

        @SerializedName("order_status")
        var orderStatus = -1 // 订单状态
            private set

        @SerializedName("intervention_times")
        private var interventionTimes = 0

        @SerializedName("intervention_type")
        var interventionType: String? = null
            private set

        @SerializedName("action")
        var controlAction: String? = null
            private set

        @SerializedName("dialog")
        var controlDialogData: DialogData? = null
            private set
    }

    class DialogData {
        @SerializedName("dialog_id")
        private var dialogId: String? = null

        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("content")
        var content: String? = null
            private set

        @SerializedName("button_list")
        var buttonDataList: List<ButtonData>? = null
            private set
    }

    class ButtonData {
        @SerializedName("button_id")
        private var buttonId: String? = null

        @SerializedName("content")
        var content: String? = null
            private set

        @SerializedName("action")
        var action: String? = null
            private set

        @SerializedName("call_back_ability")
        var callBackAbility: String? = null
            private set

        @SerializedName("params")
        var params: String? = null
            private set
    }
    // endregion

}
