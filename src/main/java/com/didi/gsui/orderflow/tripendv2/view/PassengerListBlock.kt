/*
 * Shows the carpool passengers of a finished trip as checkable rows inside a popup whose title and
 * two buttons follow the view model's unmatch info. createView inflates the layout and registers
 * two observers under the context's lifecycle owner. The first watches the unmatch info combined
 * with the passenger selection and rebuilds the title and buttons; the second watches the trip-end
 * detail and rebuilds the list. Tapping a row adds that passenger to the view model's selection or
 * removes it, then toggles its checkbox. onShow and onDetach track the visible flag, and onDetach
 * drops the observers.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.didi.gsui.orderflow.tripendv2.entity.PassengerInfo2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchInfoResponse
import com.didi.gsui.orderflow.tripendv2.utils.combineWith
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didiglobal.driver.au.R
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.globalButtonGroup

/**
 * 行程结束页拼车订单 - 过滤状态结束页乘客列表
 */
class PassengerListBlock(private val viewModel: TripEndViewModel) : BasePopupContent() {

    /** 弹窗状态 */
    private var visible = false
    /** 乘客列表容器 */
    private lateinit var listContainer: LinearLayout
    /** 下方弹窗展示内容 */
    private lateinit var popupMsgView: GlobalTextView
    /** 乘客列表 */
    private val holders = ArrayList<PassengerViewHolder>()
    /** 弹窗信息数据源 */
    private var popupInfoData: LiveData<*>? = null
    /** 结果页详情观察者 */
    private var detailObserver: Observer<TripEndDetailResponse?>? = null

    /**
     * 创建内容视图
     *
     * @param context 上下文
     * @return 内容视图
     */
    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_trip_end_v2_block_carpool_passenger_list, null
        )
        popupMsgView = view.findViewById(R.id.block_list_popup_show_msg)
        listContainer = view.findViewById(R.id.block_list_container)
        // Observers are bound on each createView; onDetach is where they are removed.
        bindObservers(context)
        return view
    }

    /**
     * 绑定观察者
     *
     * @param context 上下文
     */
    private fun bindObservers(context: Context) {
        // The context must be a LifecycleOwner. The combined LiveData is kept in popupInfoData so
        // onDetach can remove its observers, and null emissions from it are ignored.
        val owner = context as LifecycleOwner
        // unmatchInfoState
        viewModel.unmatchInfo.combineWith(
            viewModel.passengerSelection.getPassengerInfos(),
            ::buildPopupInfo
        ).also { popupInfoData = it }.observe(owner) { it?.let { onPopupInfoChanged(it, context) } }
        // tripEndDetail
        val observer = Observer<TripEndDetailResponse?> { onPassengerListChanged(it, context) }
        // The observer is kept so that onDetach removes only this one from tripEndDetail rather
        // than every observer on it.
        detailObserver = observer
        viewModel.tripEndDetail.observe(owner, observer)
    }

    /**
     * 构建弹窗信息
     *
     * @param unmatchInfoState 未违规弹窗文案
     * @param passengerSelection 乘客选中的列表
     *
     * @return 弹窗信息
     */
    private fun buildPopupInfo(
        unmatchInfoState: UnmatchInfoResponse?,
        passengerSelection: HashSet<PassengerInfo2>?
    ) = PopupInfo().apply {
        // Without popup data, the returned PopupInfo keeps null texts and button1Enabled false.
        // With popup data, button1Enabled is true only for a non-null, non-empty selection: one
        // selected passenger gives true, an empty set gives false.
        unmatchInfoState?.data?.guideMsg?.popup?.let { popup ->
            message = popup.title
            note = popup.showMsg
            button1Text = popup.selectedOption?.text
            button2Text = popup.defaultOption?.text
            button1Enabled = !(passengerSelection.let { it == null || it.isEmpty() })
        }
    }

    /**
     * 刷新弹窗内容
     *
     * @param info 弹窗内容
     * @param context 上下文
     */
    private fun onPopupInfoChanged(info: PopupInfo, context: Context) {
        // The title action is only enabled when there is a message and touch-outside is enabled.
        val hasMessage = !TextUtils.isEmpty(info.message)
        // 1. 弹窗标题
        popup?.setTitleWithAction(hasMessage, info.message.orEmpty(), hasMessage && isTouchOutsideEnabled())
        // 2. 弹窗显示的文本
        popupMsgView.text = context.getString(R.string.GDriver_progress_Black_passenger_xlPr)
        // 3. 设置按钮
        popup?.setButton(globalButtonGroup(context) {
            // A new button group is built on each emission. Button 1 submits the unmatch and
            // button 2 advances the scene state. Button 1's enabled state comes from the
            // selection, and the current visible flag is passed to setButton.
            unionStyle = 2
            setButton1Text2(info.button1Text)
            setButton1Listener2 { viewModel.submitUnmatch() }
            setButton2Text2(info.button2Text)
            setButton2Listener2 { viewModel.advanceSceneState() }
        }.apply { button1Enabled = info.button1Enabled }, visible)
    }

    /**
     * 乘客列表改变
     *
     * @param detail 结果页详情
     * @param context 上下文
     */
    private fun onPassengerListChanged(detail: TripEndDetailResponse?, context: Context) {
        // The list is cleared first so that each detail emission rebuilds it; a null detail or
        // passenger list leaves it empty.
        listContainer.removeAllViews()
        val passengers = detail?.data?.carpoolOrderDetail?.passengerList ?: return
        // initSlots gets the passenger count, e.g. 3 for three passengers.
        viewModel.commentState.initSlots(passengers.size)
        for (passenger in passengers) {
            listContainer.addView(createPassengerItem(passenger, context).itemView)
        }
    }

    /**
     * 创建乘客列表item
     *
     * @param passenger 乘客信息
     * @param context 上下文
     *
     * @return 乘客列表ViewHolder
     */
    private fun createPassengerItem(passenger: PassengerInfo2, context: Context): PassengerViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_trip_end_v2_block_carpool_passenger_item, listContainer, false
        )
        // The checkbox starts from passenger.active, not from the selection set.
        val holder = PassengerViewHolder(view).apply {
            nameView.text = passenger.name
            checkBox.isChecked = passenger.active
        }
        // The whole row takes the click; the captured holder and passenger identify which row was
        // tapped.
        holder.itemView.setOnClickListener { view ->
            onPassengerClick(holder, passenger, view)
        }
        holders.add(holder)
        return holder
    }

    /**
     * 乘客点击
     *
     * @param holder 乘客列表ViewHolder
     * @param passenger 乘客信息
     * @param view 点击的视图
     */
    private fun onPassengerClick(holder: PassengerViewHolder, passenger: PassengerInfo2, view: View) {
        // The checkbox state is read before it flips: checked removes the passenger, and unchecked
        // reports a choose event and adds it. toggle then flips the box, so an unchecked row
        // becomes checked and selected after one tap.
        if (holder.checkBox.isChecked) {
            viewModel.passengerSelection.removePassenger(passenger) // 移除
        } else {
            // 上报埋点
            OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_blacklist_choose_ck")
            viewModel.passengerSelection.addPassenger(passenger) // 添加
        }
        holder.checkBox.toggle()
    }

    /**
     * 弹窗显示
     *
     * @param context 上下文
     */
    override fun onShow(context: Context) {
        // Read by onPopupInfoChanged when it passes the button group to the popup.
        visible = true
    }

    /**
     * 视图将要脱离的回调
     *
     * @param context 上下文
     */
    override fun onDetach(context: Context) {
        // Cleared first so any later button update sees the popup as not shown.
        visible = false
        val owner = context as LifecycleOwner
        // The unmatch-info, popup-info and trip-detail observers are removed here.
        viewModel.unmatchInfo.removeObservers(owner)
        // Released and set to null so the next createView builds a fresh combined LiveData.
        popupInfoData?.removeObservers(owner)
        popupInfoData = null
        detailObserver?.let { viewModel.tripEndDetail.removeObserver(it) }
        detailObserver = null
    }

    /**
     * 乘客列表ViewHolder
     */
    class PassengerViewHolder(val itemView: View) {
        // 乘客姓名
        val nameView = itemView.findViewById<GlobalTextView>(R.id.block_passenger_name)
        // 勾选
        val checkBox = itemView.findViewById<CheckBox>(R.id.block_passenger_checked)
    }

    /**
     * 弹窗信息
     */
    class PopupInfo {
        // 标题
        var message: String? = null
        // 文本
        var note: String? = null
        // 按钮1文案
        var button1Text: String? = null
        // 按钮2文案
        var button2Text: String? = null
        // 按钮1是否可用
        var button1Enabled: Boolean = false
    }
}
