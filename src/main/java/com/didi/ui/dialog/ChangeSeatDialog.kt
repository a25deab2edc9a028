/*
 * Lets the driver pick a new seat count from the values offered by a check response, then saves
 * the choice and broadcasts it. show validates and stores the response, and the base bottom dialog
 * then calls onBindExtraContent, which builds one row per offered seat and checks the default.
 * Each radio check runs updateSeatSelection, which repaints the rows so only the chosen one looks
 * selected and enables confirm only when the choice differs from the default. Confirm sends
 * selectedCount through SeatChangeApi, and when the reply has errno 0, SaveCallback posts a
 * PassengerNumEvent on the default EventBus.
 */
package com.didi.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.event.order.PassengerNumEvent
import com.didi.gsui.api.SeatChangeApi
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatCheckResponse
import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatSaveResponse
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import com.garvidor.didi.util.ToastUtils
import org.greenrobot.eventbus.EventBus

class ChangeSeatDialog(context: Context) : CommonBottomDialog(context) {
    /**
     * Rows are indexed by seat value, so every offered seat must lie in 0..9; a larger value
     * throws ArrayIndexOutOfBoundsException when its row is cached.
     */
    private val seatViews = arrayOfNulls<SeatViewHolder>(10)
    private lateinit var model: NChangeSeatCheckResponse
    /**
     * Holds the seat that confirm submits; it starts at the default and changes only when a radio
     * becomes checked.
     */
    private var selectedCount: Int = 0
    private var orderId: String? = null
    private var passengerId: String? = null

    /**
     * 外部调用入口
     */
    fun show(model: NChangeSeatCheckResponse?, orderId: String?, passengerId: String?) {
        // A null or empty seat list means nothing is shown, and the fields keep whatever values an
        // earlier call left in them.
        if (model == null || model.configPoolSeat == null || model.configPoolSeat.isEmpty()) {
            return
        }
        // 防护：必须 defaultCount 在候选数组中
        var valid = false
        // Null entries are skipped. For example, seats [1, 2] with default 3 leave valid false,
        // and the dialog is not shown.
        for (s in model.configPoolSeat) {
            if (s != null && model.defaultCount == s) {
                valid = true
            }
        }
        if (!valid) return

        this.orderId = orderId
        this.passengerId = passengerId
        this.model = model
        this.selectedCount = model.defaultCount

        // 配置框架：显示关闭、标题、确认按钮文案
        showCloseIcon()
        // The listener captures this call's ids, so every show builds a new listener with the ids
        // passed to it.
        showContent(
            model.title,
            null,
            model.button,
            ConfirmListener(orderId, passengerId)
        )
    }

    /**
     * 钩子：在框架渲染完内容后，把座位选项注入到 container
     */
    override fun onBindExtraContent(container: LinearLayout?) {
        super.onBindExtraContent(container)
        // One row is appended for each non-null seat, in the order the response lists them.
        model.configPoolSeat.forEach {
            if (it != null) addSeatOption(container, it)
        }
        // Checking the default fires its listener, and updateSeatSelection then disables confirm
        // because the seat equals defaultCount.
        seatViews[model.defaultCount]?.radio?.isChecked = true
    }

    /**
     * 动态添加一行座位选项
     */
    private fun addSeatOption(container: LinearLayout?, seat: Int) {
        // A null container adds no row and caches no holder for this seat.
        if (container == null) return

        // Sizes are converted to pixels for each row: a 24dp icon, a label shifted 34dp so it
        // clears the icon, a 16dp radio and a 60dp row height.
        val dp16 = ScreenUtils.dpToPx(16f)
        val dp24 = ScreenUtils.dpToPx(24f)
        val dp34 = ScreenUtils.dpToPx(34f)
        val dp60 = ScreenUtils.dpToPx(60f)
        val ctx = container.context

        // 行容器
        val row = FrameLayout(ctx)

        // 左图标
        val icon = ImageView(ctx)
        val iconLp = FrameLayout.LayoutParams(dp24, dp24)
        iconLp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        row.addView(icon, iconLp)

        // 文本
        val label = GlobalTextView(ctx)
        label.setTextSize(18f)
        label.paint.isFakeBoldText = true
        val labelLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        labelLp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        labelLp.marginStart = dp34
        row.addView(label, labelLp)

        // 右侧 RadioButton
        val radio = RadioButton(ctx)
        val radioLp = FrameLayout.LayoutParams(dp16, dp16)
        radioLp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        radioLp.marginEnd = ScreenUtils.dpToPx(4f)
        radio.buttonDrawable = null // 使用自定义背景
        radio.setBackgroundResource(R.drawable.ic_radio_carpool_change_num_selector)
        row.addView(radio, radioLp)

        // 把行加入 container
        val containerRowLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp60)
        container.addView(row, containerRowLp)

        // 事件绑定
        radio.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean -> updateSeatSelection(isChecked, seat) }
        // A tap anywhere on the row checks its radio. Checking a radio that is already checked
        // fires no change event.
        row.setOnClickListener { view: View? -> radio.isChecked = true }

        // 初始化数据与缓存
        label.text = seat.toString()
        icon.setImageResource(getSeatIconRes(seat))
        // Rows start out unselected, and the selected look is applied only through
        // updateSeatSelection.
        label.setTextColor(getSeatTextColor(false))

        // 缓存到 seatViews
        val holder = SeatViewHolder()
        holder.icon = icon
        holder.label = label
        holder.radio = radio
        // A duplicate seat value overwrites the earlier holder, so the earlier row is no longer
        // repainted or unchecked.
        seatViews[seat] = holder
    }

    /**
     * 选择变更时更新 UI + 控制确认按钮
     */
    private fun updateSeatSelection(isChecked: Boolean, seat: Int) {
        // Uncheck events (isChecked false) change nothing. The row that loses its check is
        // repainted during the pass for the seat that was just checked.
        model.configPoolSeat?.forEach {
            if (it == null) return@forEach
            val holder = seatViews[it]
            if (isChecked) {
                // 仅当前选中项为彩色，其它灰色
                if (it == seat) {
                    selectedCount = seat
                    holder?.icon?.setImageResource(getSelectedIconRes(it))
                    holder?.label?.setTextColor(getSeatTextColor(true))
                    // For example, with default 1, picking 2 enables confirm and going back to 1
                    // disables it again.
                    val enable = seat != model.defaultCount
                    setConfirmEnabled(enable)
                } else {
                    holder?.icon?.setImageResource(getSeatIconRes(it))
                    holder?.label?.setTextColor(getSeatTextColor(false))
                    // Unchecking another radio calls this method again with isChecked false, and
                    // that call has no effect.
                    holder?.radio?.isChecked = false
                }
            }
        }
    }

    /**
     * 确认按钮点击监听器
     */
    private inner class ConfirmListener(private val orderId: String?, private val passengerId: String?) :
        CommonBottomDialog.BottomDialogCallback() {

        override fun onConfirmClick(dialog: CommonBottomDialog?) {
            // The request starts before dismiss. SaveCallback reads selectedCount from the dialog
            // only when the response arrives.
            SeatChangeApi.saveSeatChange(
                orderId, selectedCount,
                SaveCallback(this@ChangeSeatDialog, orderId)
            )
            dismiss()
            // A null orderId or passengerId is sent as the text "null", because Kotlin's toString
            // on null returns "null".
            OmegaSDKAdapter.trackEvent(
                "ibt_gd_tripcard_changenum_submit_ck", mapOf(
                    "order_id" to orderId.toString(),
                    "passenger_id" to passengerId.toString(),
                    "num" to selectedCount
                )
            )
        }

        override fun onCancelClick(dialog: CommonBottomDialog?) {
            dismiss()
        }

        override fun onCloseClick(dialog: CommonBottomDialog?) {
            dismiss()
            OmegaSDKAdapter.trackEvent(
                "ibt_gd_tripcard_changenum_close_ck", mapOf(
                    "order_id" to orderId.toString(),
                    "passenger_id" to passengerId.toString()
                )
            )
        }

        inner class SaveCallback(private val dialog: ChangeSeatDialog, private val orderId: String?) :
            ResponseListener<NChangeSeatSaveResponse> {

            override fun onSuccess(url: String?, response: NChangeSeatSaveResponse?) {
                // releaseMap runs on both success and error, before any check on the response.
                OrderServingClient.releaseMap()
                if (response == null) return
                // Only errno 0 counts as saved. Any other errno is dropped silently, with no toast
                // and no event.
                if (response.errno == 0) {
                    EventBus.getDefault().post(PassengerNumEvent(dialog.selectedCount, orderId))
                }
            }

            override fun onError(url: String?, error: NBaseResponse?) {
                OrderServingClient.releaseMap()
                // A null error shows no toast.
                if (error == null) return
                ToastUtils.showWithIcon(error.errmsg, R.drawable.ic_change_carpool_num_error)
            }
        }
    }

    // ------------ Helpers ------------

    private fun getSeatTextColor(selected: Boolean): Int {
        return if (selected) ContextCompat.getColor(context, R.color.driver_color_common_main_seventh)
        else context.resources.getColor(R.color.color_gray_e)
    }

    private fun getSeatIconRes(seat: Int): Int {
        // Only seat 2 has its own icon, and every other value uses the one-seat icon.
        return when (seat) {
            2 -> R.drawable.ic_carpool_change_num_two
            else -> R.drawable.ic_carpool_change_num_one
        }
    }

    private fun getSelectedIconRes(seat: Int): Int {
        return when (seat) {
            2 -> R.drawable.ic_carpool_change_num_two_selected
            else -> R.drawable.ic_carpool_change_num_one_selected
        }
    }

    /**
     * Caches one row's views so updateSeatSelection can repaint and uncheck that row by its seat
     * value.
     */
    private class SeatViewHolder {
        var icon: ImageView? = null
        var label: TextView? = null
        var radio: RadioButton? = null
    }
}
