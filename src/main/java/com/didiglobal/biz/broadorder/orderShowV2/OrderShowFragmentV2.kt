/*
 * Renders one broadcast order's card for OrderShowPresenterV2, which is built from the fragment's
 * arguments and drives the card through the BroadOrderView methods and the extra public ones. The
 * StriveOrderButton carries the claim and wait countdowns, loading, failure text and close
 * countdown, while bargainWait shows either the free bargain entry or the bargain wait text. Route
 * updates come from the default EventBus between createView and onViewDestroyed. The last shown
 * order feeds tracking, and the open free bargain popup is kept so it can be dismissed later.
 */
package com.didiglobal.biz.broadorder.orderShowV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.driver.ui.view.AmountDecimalEditText
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didiglobal.biz.broadorder.base.marker.EtaEdaInfoEvent
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.OrderGrabMessages
import com.didiglobal.biz.broadorder.presenter.BroadOrderView
import com.didiglobal.biz.broadorder.view.StriveOrderButton
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.broad.model.BargainInfo
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.tnet.NBaseResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The broadcast order page's card ("/broadorder/ordershowV2"), in the broad order page: the order,
 * its grab button with the claim and wait countdowns, the grab's result, the bargain wait, the
 * voice assistant's state and the route's distance and time; its free bargain offer goes through
 * a popup.
 */
class OrderShowFragmentV2 : BaseFragment<OrderShowPresenterV2>(), BroadOrderView {

    private lateinit var orderInfo: TextView
    private lateinit var etaEda: TextView
    private lateinit var voiceStatus: TextView
    private lateinit var bargainWait: TextView
    private lateinit var striveOrderButton: StriveOrderButton
    private var order: BroadOrder? = null
    private var freeBargainPopup: BottomPopupWindow? = null
    /**
     * Taken when the fragment object is built, not its view; onLeavePage measures the shown time
     * from it.
     */
    private val createTime = TimeUtils.getCurrentTimeMicros()

    override fun createPresenter(): OrderShowPresenterV2 = OrderShowPresenterV2(requireContext(), arguments)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.broadorder_ordershow_fragment_v2, container, false)
        orderInfo = root.findViewById(R.id.order_info)
        etaEda = root.findViewById(R.id.eta_eda)
        voiceStatus = root.findViewById(R.id.voice_status)
        bargainWait = root.findViewById(R.id.bargain_wait)
        striveOrderButton = root.findViewById(R.id.strive_order_button)
        // Nothing to grab until the presenter opens an order's grab.
        striveOrderButton.isEnabled = false
        // Tracks the reject with the shown order's id, which is null before any order is shown,
        // then lets the presenter, if there is one, handle the refusal.
        root.findViewById<View>(R.id.refuse_order).setOnClickListener {
            BroadOrderTracker.trackBroadcastRejectClick(order?.mOid)
            presenter?.onOrderIgnored()
        }
        // Needed for onEtaEdaInfoPost to receive route updates; without the matching unregister in
        // onViewDestroyed the bus would keep this fragment.
        EventBus.getDefault().register(this)
        return root
    }

    override fun onViewDestroyed() {
        EventBus.getDefault().unregister(this)
        freeBargainPopup?.dismiss()
    }

    fun getOrder(): BroadOrder? = order

    fun getPresenter(): OrderShowPresenterV2? = presenter

    @Subscribe
    fun onEtaEdaInfoPost(event: EtaEdaInfoEvent) {
        // The string takes the time first and the distance second, the reverse of the event's
        // constructor.
        etaEda.text = getString(R.string.broad_order_eta_eda, event.eta, event.eda)
    }

    override fun setGrabCount(count: Int) = striveOrderButton.setCountdown(count.toLong())

    override fun setGrabClickListener(listener: View.OnClickListener?) = striveOrderButton.setOnClickListener(listener)

    override fun showBroadOrder(order: BroadOrder?) {
        this.order = order
        orderInfo.text = order?.order_detail?.productInfo?.title ?: ""
        val otherOption = order?.bargainInfo?.otherOptionInfo
        // The free bargain entry appears only when the order has popup details; otherwise
        // bargainWait keeps whatever state it had, so text from an earlier showBargain stays.
        otherOption?.popupInfo?.let { popupInfo ->
            bargainWait.visibility = View.VISIBLE
            bargainWait.text = otherOption.buttonText
            bargainWait.setOnClickListener { showFreeBargain(popupInfo) }
        }
    }

    override fun setGrabText(text: String?) = striveOrderButton.setTitle(text ?: "")

    override fun setGrabEnabled(enabled: Boolean) {
        striveOrderButton.isEnabled = enabled
    }

    override fun isGrabEnabled(): Boolean = striveOrderButton.isEnabled

    override fun showGrabButton() {
        striveOrderButton.visibility = View.VISIBLE
    }

    /** The presenter hands each second of the wait countdown here. */
    override fun setGrabTextColor(color: Int) = striveOrderButton.setCountdown(color.toLong())

    override fun hideGrabButton() {
        striveOrderButton.visibility = View.GONE
    }

    /**
     * State, title and count are set together, so whatever showStriveFailure or showWaitCountdown
     * left on the button is replaced.
     */
    fun showClaimCountdown(seconds: Int) {
        striveOrderButton.setState(StriveOrderButton.STATE_CANNOT_STRIVE)
        striveOrderButton.setTitle(getString(R.string.txt_broad_order_show_forbid_grab_no_suffix))
        striveOrderButton.setCountdown(seconds.toLong())
    }

    fun showWaitCountdown(seconds: Int) {
        striveOrderButton.setState(StriveOrderButton.STATE_CAN_STRIVE)
        striveOrderButton.setTitle(getString(R.string.main_control_panel_grab))
        striveOrderButton.setCountdown(seconds.toLong())
    }

    /** 1 switch off, 2 no microphone, 3 the prompt plays, 4 listening. */
    fun setVoiceAssistantStatus(status: Int) {
        // Only the prompt (3) and listening (4) states show the line; the text is set even when
        // the line is hidden.
        voiceStatus.visibility = if (status >= 3) View.VISIBLE else View.GONE
        voiceStatus.setText(if (status == 4) R.string.broad_order_voice_listening else R.string.hands_free_say_accept_trip_during_alert)
    }

    fun showStriveFailure(order: BroadOrder?, response: NBaseResponse?) {
        striveOrderButton.setState(StriveOrderButton.STATE_CANNOT_STRIVE_WITH_ORDER)
        // Either argument may be null when passed to OrderGrabMessages; the description is cleared
        // so an earlier close countdown does not linger.
        striveOrderButton.setTitle(OrderGrabMessages.resolveMessage(order, response))
        striveOrderButton.setDesc("")
    }

    fun showLoading(text: String) = striveOrderButton.startLoading(text)

    fun dismissLoading() = striveOrderButton.stopLoading()

    fun updateCloseCountdown(seconds: Long) {
        striveOrderButton.setDesc(getString(R.string.msg_order_card_pk_result_colse_time, seconds.toString()))
    }

    fun showBargain(bargainInfo: BargainInfo?) {
        bargainWait.visibility = View.VISIBLE
        // Wait title and subtitle go on separate lines, skipping nulls, so a title alone gives
        // just the title; the click handler is removed so the free bargain popup no longer opens
        // from here.
        bargainWait.text = listOfNotNull(bargainInfo?.waitTitle, bargainInfo?.waitSubtitle).joinToString("\n")
        bargainWait.setOnClickListener(null)
        striveOrderButton.visibility = View.GONE
    }

    fun showBargainCountdown(bargainInfo: BargainInfo?) {
        striveOrderButton.setCountdown((bargainInfo?.waitTime ?: 0).toLong())
    }

    fun onStriveTimerFinished() {
        freeBargainPopup?.dismiss()
    }

    fun resetDetachBargain(state: Int) {
        // Adds 3 to the state, so state 0 is reported as 3; no countdown (-1) and no toast go with
        // it.
        presenter?.onTimerStateChanged(state + 3, -1, null)
    }

    fun onLeavePage() {
        // The difference of two getCurrentTimeMicros readings divided by 1000, so 2,500,000 gives
        // 2500, sent as text; when no order was shown the id is sent empty.
        val duration = (TimeUtils.getCurrentTimeMicros() - createTime) / 1000
        BroadOrderTracker.trackBroadcastPageShow(duration.toString(), order?.mOid ?: "")
    }

    private fun showFreeBargain(popupInfo: com.didiglobal.driver.order.broad.model.FreeBargainPopupInfo) {
        // A detached fragment has no context, and then nothing is shown.
        val context = context ?: return
        val popup = BottomPopupWindow(context)
        val amount = AmountDecimalEditText(context)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(amount)
        popup.setContentView(content)
        popup.setTitle(popupInfo.title)
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        FreeBargainButtonsLambda(popupInfo, this, amount, popup).invoke(builder)
        popup.setButtonGroup(builder.build())
        // Reports timer state 1 with the popup's auto-dismiss countdown, or -1 when it has none,
        // along with its timeout toast.
        presenter?.onTimerStateChanged(1, popupInfo.autoDismissCountdownTime ?: -1, popupInfo.timeoutToast)
        // Kept so onStriveTimerFinished and onViewDestroyed can dismiss it; a later popup replaces
        // the reference.
        freeBargainPopup = popup
        popup.show()
    }
}
