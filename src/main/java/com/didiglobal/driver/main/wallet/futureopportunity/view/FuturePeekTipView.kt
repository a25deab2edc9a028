/*
 * A white vertical card that shows a peak-hours tip and lets the driver add those peak periods to
 * the device calendar through a bottom popup. The constructor inflates the card and the popup and
 * wires every click, so the view works as soon as it exists. bind must run before the popup is
 * confirmed, because it stores the date and the peak tips that the confirm path reads. The set
 * button shows a calendar privacy disclosure; agreeing leads to requestPermission, and the popup's
 * confirm button calls setPeakTipsCalendar. That call hands the backend request to ScheduleHelper,
 * and on success writes one calendar event per peak tip and locks the set button.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.view

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.DemandPanelInfo
import com.didiglobal.driver.main.wallet.futureopportunity.calendar.CalendarEvent
import com.didiglobal.driver.main.wallet.futureopportunity.calendar.CalendarEventWriter
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.getDrawable
import com.didiglobal.permission.annotation.RequestPermission
import com.didiglobal.privacy.disclosure.PositiveResultReason
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.popup.CutInType
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.didi.gsui.orderflow.tripendv2.utils.toggle
import com.didiglobal.permission.annotation.core.PermissionAspectJ
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import java.util.Arrays

class FuturePeekTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Replaced only when bind gets a non-null DemandPanelInfo; it stays null until then, and in
     * that case a successful calendar call writes no events.
     */
    private var peakTips: List<DemandPanelInfo.PeakTip>? = null
    /**
     * Read when the confirm button is clicked, not when the listener is created, so the date from
     * the most recent bind is sent as the "date" parameter.
     */
    private var date: String? = null

    private lateinit var peekTipLayout: View
    private lateinit var titleView: GlobalTextView
    private lateinit var peekIcon: ImageView
    private lateinit var morningPeekIcon: ImageView
    private lateinit var morningText: TextView
    private lateinit var setButton: GlobalButton
    private lateinit var bottomRootView: View
    private lateinit var confirmButton: GlobalButton
    private lateinit var cancelButton: GlobalButton
    private lateinit var detailIcon: ImageView
    private lateinit var detailHourDesc: GlobalTextView
    /**
     * Assigned at the end of init, so it is set before any click or dismissPopup can read it.
     */
    private lateinit var bottomDialog: BottomPopupWindow

    init {
        // init UI
        orientation = VERTICAL
        // Attaching to this view is what lets the findViewById calls below find the card's
        // children on this view.
        LayoutInflater.from(context).inflate(R.layout.peek_tip_layout, this, true)
        setBackgroundColor(Color.WHITE)

        peekTipLayout = findViewById(R.id.peek_tip_layout)
        titleView = findViewById(R.id.peek_tip_title)
        titleView.setFontStyle(32)
        peekIcon = findViewById(R.id.peek_tip_iv)
        morningPeekIcon = findViewById(R.id.morning_peek_iv)
        morningText = findViewById(R.id.peak_text_morning)
        setButton = findViewById(R.id.bt_peek_tip_set)
        setButton.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
        setButton.setFontStyle(32)

        // Registers the card's dark colours and the set button's style swap with DarkModeManager,
        // so apply and revert follow later mode changes.
        DarkModeManager.instance.bindViewActions(this,
            DarkModeManager.combine(Arrays.asList(
                BackgroundColor(this, getColor(R.color.driver_color_common_bold_black)),
                BackgroundDrawable(peekTipLayout, getDrawable(R.drawable.bg_peek_tips_dark)!!),
                TextColor(titleView, Color.parseColor("#F5F5F7")),
                TextColor(morningText, getColor(R.color.driver_color_common_light_gray)),
                object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        setButton.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }

                    override fun revert() {
                        setButton.applyButtonStyle(false, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }
                }
            )), true)

        // This local shadows the field; the click listeners capture it, and it is copied into the
        // field at the end of init, so both refer to the same popup.
        val bottomDialog = BottomPopupWindow(context, DarkModeManager.instance.shouldApplyDarkMode())
        bottomDialog.setCutInType(CutInType.SMOOTH_ALPHA)
        bottomRootView = LayoutInflater.from(context).inflate(R.layout.peek_tip_bottom_dialog,  null)
        bottomDialog.setContentView(bottomRootView)

        confirmButton = bottomRootView.findViewById(R.id.confirm_bt)
        confirmButton.applyButtonStyle(DarkModeManager.instance.shouldApplyDarkMode(), 0)
        confirmButton.setOnClickListener {
            // Sends the request before toggling the popup, so the popup closes whatever the
            // network result is.
            setPeakTipsCalendar(date)
            bottomDialog.toggle()
            OmegaUtil.trackPeakPopupOkClick()
        }
        cancelButton = bottomRootView.findViewById(R.id.cancel_bt)
        cancelButton.applyButtonStyle(DarkModeManager.instance.shouldApplyDarkMode(), 1)
        cancelButton.setOnClickListener {
            bottomDialog.toggle()
            OmegaUtil.trackPeakPopupCancelClick()
        }
        detailIcon = bottomRootView.findViewById(R.id.icon_iv)
        detailHourDesc = bottomRootView.findViewById(R.id.detail_hour_desc_tv)

        // Dark mode is checked only once, at construction. These popup text colours are not
        // registered with DarkModeManager, so they keep the mode that was active then.
        if (DarkModeManager.instance.shouldApplyDarkMode()) {
            val detailTitleMiddle: TextView = bottomRootView.findViewById(R.id.middle_title_tv)
            detailTitleMiddle.setTextColor(getColor(R.color.driver_color_common_light_gray))
            val detailTitleLeft: TextView = bottomRootView.findViewById(R.id.left_title_tv)
            detailTitleLeft.setTextColor(getColor(R.color.driver_color_common_light_gray))
            detailHourDesc.setTextColor(getColor(R.color.driver_color_common_medium_gray))
        }
        this.bottomDialog = bottomDialog

        setButton.setOnClickListener {
            val disclosureManager = PrivacyDisclosureManager.getInstance()
            // The cast requires the view's context to be a FragmentActivity; any other context
            // throws ClassCastException on click.
            disclosureManager.showDisclosure(
                context as FragmentActivity, PrivacyTypeEnum.CALENDER,
                object : PrivacyDisclosureBaseDialog.DisclosureListener {

                    override fun onAgreed(reason: PositiveResultReason?) {
                        requestPermission()
                    }

                    // Declining does nothing, so the permission request and the popup never
                    // follow.
                    override fun onDeclined() {

                    }

                }
            )
            // Tracked when the disclosure is shown, whether or not the driver later agrees.
            OmegaUtil.trackDetailModuleClick()
        }
    }

    /**
     * A null demandPanelInfo updates only the date and leaves the earlier texts and tips in place.
     * Each null field inside it is skipped on its own, so the previous value shown for that field
     * stays.
     */
    fun bind(demandPanelInfo: DemandPanelInfo?, date: String?) {
        this.date = date
        demandPanelInfo?.apply {
            drawerDesc?.let { titleView.text = it }
            this@FuturePeekTipView.peakTips = this.peakTips
            // Here detailHourDesc is the panel info's property, so the same text fills both
            // morningText and the popup's description at the end.
            detailHourDesc?.let { morningText.text = it }
            val hasSetReminder = this.hasSetReminder
            // hasSetReminder true gives a disabled button with the same string that a successful
            // calendar write sets; false gives an enabled button with the other string.
            setButton.setEnabled(!hasSetReminder)
            setButton.text = if (hasSetReminder)
                resources.getString(R.string.GDriver_earning_Set_up_HamK)
            else
                resources.getString(R.string.GDriver_earning_Set_up_SFDU)
            // The drawer icon is loaded into both the card and the popup's icon.
            iconDrawer?.let {
                ImageLoader.loadImage(context, peekIcon, it)
                ImageLoader.loadImage(context, detailIcon, it)
            }
            iconClock?.let { ImageLoader.loadImage(context, morningPeekIcon, it) }
            detailHourDesc?.let { this@FuturePeekTipView.detailHourDesc.text = it }
        }
    }

    private fun setPeakTipsCalendar(date: String?) {
        ScheduleHelper.getInstance().execute {
            val bffCaller = BffCaller.getInstance()
            bffCaller.callWithParams("dive-app/drawerSetPeakTipsCalendar", object : ResponseListener<BottomSheetResponse> {
                override fun onSuccess(tag: String?, response: BottomSheetResponse?) {
                    response?.let {
                        // Only errno 0 counts as success. A null response or a non-zero errno
                        // falls through to the error toast and a failed tracking result.
                        if (it.errno == 0) {
                            OmegaUtil.trackPeakResult(true)
                            peakTips?.let { peakTips ->
                                for (peakTip in peakTips) {
                                    // Tips without a timestamp list are skipped, and the button is
                                    // not changed for them. The first entry becomes the start and
                                    // the last becomes the end: for example, [3600, 5400, 7200]
                                    // gives 3600000 to 7200000 after scaling by 1000. A one-entry
                                    // list gives equal start and end, and an empty list writes no
                                    // event.
                                    val timestampList = peakTip.timestampList ?: continue
                                    val start = timestampList.firstOrNull()
                                    val end = timestampList.lastOrNull()

                                    if (start != null && end != null) {
                                        val event = CalendarEvent(peakTip.remindTitle, startTime = start * 1000L, endTime = end * 1000L)
                                        CalendarEventWriter.addCalendarEvent(context, event)
                                    }

                                    // This runs for every tip that has a timestamp list, even one
                                    // that wrote no event. If no tip has a list, the button stays
                                    // enabled.
                                    setButton.setEnabled(false)
                                    setButton.text = resources.getString(R.string.GDriver_earning_Set_up_HamK)
                                }
                            }

                            // Returning here skips the failure toast and tracking below.
                            return
                        }
                    }

                    ToastUtils.showLongResToast(R.string.network_err)
                    OmegaUtil.trackPeakResult(false)
                }

                // Transport errors are reported the same way as a non-zero errno.
                override fun onError(tag: String?, response: NBaseResponse?) {
                    ToastUtils.showLongResToast(R.string.network_err)
                    OmegaUtil.trackPeakResult(false)
                }
            }, BffCaller.Param("date", date))
        }
    }

    // The permission aspect asks for the calendar permissions; only once they are granted does
    // PeekTipViewClosure run dismissPopup, which toggles the dialog.
    @RequestPermission(permissions = [Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR])
    private fun requestPermission() {
        // The method is looked up by its name, so renaming requestPermission without updating this
        // string throws NoSuchMethodException.
        val annotation = FuturePeekTipView::class.java.getDeclaredMethod("requestPermission").getAnnotation(RequestPermission::class.java)
        // The join point is built with this view as its target, and the view is also the first
        // closure argument.
        val closure = PeekTipViewClosure(arrayOf(this, Factory.makeJP(null, this, this)))
        PermissionAspectJ.getInstance().aroundRequestPermission(closure.linkClosureAndJoinPoint(69648), annotation)
    }

    companion object {
        @JvmStatic
        fun dismissPopup(view: FuturePeekTipView, point: JoinPoint) {
            view.bottomDialog.toggle()
        }
    }
}
