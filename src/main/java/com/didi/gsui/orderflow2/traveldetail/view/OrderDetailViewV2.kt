/*
 * Shows the trip order detail card: passenger identity, star rating, ride count, payment tag,
 * destination, a two-column grid of operations and an IM/contact entry. The constructor inflates
 * the layout and caches the child views. bind stores the presenter first, then fills each section
 * from one OrderInfo and reports a view event. Passenger, payment, badge and IM setup all run
 * inside bindPassengerInfo, so they are skipped when order_detail or passenger is missing; the
 * operations grid still binds. Click handlers capture the OrderInfo passed to bind and hand work
 * to the presenter.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.orderflow2.traveldetail.TravelDetailPresenter
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.DensityUtil
import com.didi.ui.imview.IMMessageView
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.driver.ui.javis.JavisInfoView
import com.didichuxing.driver.ui.javis.JavisInfoViewV2
import com.didiglobal.driver.au.R
import com.didi.sdk.view.ImageTransformation
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.driver.core.support.util.ColorUtil
import com.didiglobal.kotlinext.visible
import com.didiglobal.kotlinext.gone
import com.didiglobal.service_api.bridge.PageOpenerWrapper
import com.didiglobal.ui.text.GlobalTextView
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.sdk.log.DriverLogger

class OrderDetailViewV2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var passengerInfoLayout: RelativeLayout? = null
    private var badgeIconView: ImageView? = null
    private var photoJumpArrow: ImageView? = null
    private var passengerAvatar: ImageView? = null
    private var nicknameView: GlobalTextView? = null
    private var roleView: TextView? = null
    private var starView: TextView? = null
    private var rideTimesView: TextView? = null
    private var imPhoneLayout: RelativeLayout? = null
    private var imMessageView: IMMessageView? = null
    private var payTypeContainer: LinearLayout? = null
    private var payDescView: TextView? = null
    private var payIcon: ImageView? = null
    private var destinationView: OrderDestinationViewV2? = null
    private var optionsRecyclerView: RecyclerView? = null
    private var javisInfoView: JavisInfoView? = null
    private var javisInfoViewV2: JavisInfoViewV2? = null
    /**
     * Set by bind before any section is filled, because bindOptions and bindImEntry both read it.
     */
    private var presenter: TravelDetailPresenter? = null

    /**
     * Views are looked up once here and reused by every bind, so a value left by an earlier bind
     * stays until a later branch overwrites or hides it.
     */
    init {
        inflate(context, R.layout.travel_detail_order_info_layout_v2, this)
        orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        background = ResourcesHelper.getDrawable(DriverApplication.getInstance().application, R.drawable.bg_travel_detail_operation_background)
        dividerDrawable = ResourcesHelper.getDrawable(DriverApplication.getInstance().application, R.drawable.trip_detail_divider_horizontal)
        // Dividers are drawn only between children, not before the first or after the last.
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layoutParams = params
        passengerInfoLayout = findViewById(R.id.travel_detail_passenger_info_layout)
        badgeIconView = findViewById(R.id.badge_icon)
        photoJumpArrow = findViewById(R.id.photo_jump_arrow)
        passengerAvatar = findViewById(R.id.travel_detail_order_info_passenger_avatar)
        nicknameView = findViewById(R.id.travel_detail_order_info_nickname)
        nicknameView?.setFontStyle(32)
        roleView = findViewById(R.id.travel_detail_order_info_role)
        starView = findViewById(R.id.travel_detail_order_info_passenger_star)
        rideTimesView = findViewById(R.id.passenger_ride_times_level)
        imPhoneLayout = findViewById(R.id.travel_detail_order_info_im_phone_layout)
        imMessageView = findViewById(R.id.travel_detail_order_info_im_layout_new_messsage)
        payTypeContainer = findViewById(R.id.pay_type_container)
        payDescView = findViewById(R.id.pay_desc)
        payIcon = findViewById(R.id.pay_icon)
        destinationView = findViewById(R.id.order_destination_view)
        optionsRecyclerView = findViewById(R.id.travel_detail_order_info_options_recycleView)
        javisInfoView = findViewById(R.id.javis_info_view)
        javisInfoViewV2 = findViewById(R.id.javis_info_view_v2)
    }

    fun bind(info: NTripInfoResponse.OrderInfo?, presenter: TravelDetailPresenter?) {
        this.presenter = presenter
        // A null info only updates the presenter: no view changes and no event is reported.
        info?.let {
            bindPassengerInfo(it)
            bindDestination(it)
            bindOptions(it)
            // When the passenger carries a track payload, the event sends that payload as extras
            // instead of the cpfAuth and cardBind flags.
            if (it.passenger?.track.isNullOrEmpty()) {
                OmegaEventTracker.reportTripDetailView(it.order_detail?.oid, it.passenger?.cpfAuth, it.passenger?.cardBind)
            } else {
                OmegaEventTracker.reportTripDetailViewWithExtras(it.order_detail?.oid, it.passenger?.track)
            }
        }
    }

    private fun bindPassengerInfo(info: NTripInfoResponse.OrderInfo) {
        // If either part is missing, nothing below runs, including payment, badge and IM setup.
        if ((info.order_detail == null) || (info.passenger == null)) {
            return
        }
        val passenger = info.passenger
        val hasStar = TextUtil.isNotBlank(passenger.star)
        starView?.apply {
            text = passenger.star
            visibility = if (hasStar) { View.VISIBLE } else { View.GONE }
            // Relative drawables follow layout direction: the start slot is on the right in RTL
            // and the end slot is on the right in LTR, so the star sits to the right of the text
            // either way.
            if (ResourceUtils.isRtl()) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.global_pax_info_star, 0, 0, 0)
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.global_pax_info_star, 0)
            }
        }

        // A null or whitespace-only nickname, such as "  ", falls back to a default string
        // resource.
        if (passenger.nickname == null || passenger.nickname.trim().isEmpty()) {
            nicknameView?.text = context.getString(R.string.GDriver_DRV_EFMh_FDbo)
        } else {
            nicknameView?.text = passenger.nickname
        }

        if (TextUtil.isBlank(passenger.passenger_role)) {
            roleView!!.visibility = View.GONE
        } else {
            roleView!!.text = passenger.passenger_role
            roleView!!.visibility = View.VISIBLE
        }

        val hasTravelFrequency = TextUtil.isNotBlank(passenger.travelFrequency)
        rideTimesView?.apply {
            text = passenger.travelFrequency
            if (hasTravelFrequency) {
                visibility = View.VISIBLE
                // The gray point acts as a separator and is drawn only when the star text is also
                // shown, so a ride count on its own has no leading dot.
                setCompoundDrawablesRelativeWithIntrinsicBounds(if (hasStar) R.drawable.travel_detail_order_info_gray_point else 0, 0, 0, 0)
            } else {
                visibility = View.GONE
            }
        }

        bindPayment(info.payMentView)

        // With a blank headpic the avatar is not reloaded and keeps whatever image it already
        // shows.
        if (!TextUtil.isBlank(passenger.headpic)) {
            // The transformed load is used only when badge logic is on and a shade stage matches;
            // otherwise the image loads plainly with the same placeholder.
            if (passenger.badgeLogic && isAvatarShadeMatched(passenger)) {
                ImageLoader.loadTransformedImage(context,
                        passengerAvatar,
                        passenger.headpic,
                        R.drawable.icon_default_passenger_photo,
                        ImageTransformation(context, 25)
                )
            } else {
                ImageLoader.loadImageWithPlaceholder(context, passengerAvatar, passenger.headpic, R.drawable.icon_default_passenger_photo)
            }
        }

        // Both the info row and the avatar open the same page with the order's status and oid. The
        // listeners capture this info, so later taps use the values from this bind.
        if (passenger.badgeLogic && passenger.isJump) {
            photoJumpArrow?.visibility = View.VISIBLE
            OmegaEventTracker.reportPasInfoEntranceIconShow("order_detail")
            passengerInfoLayout?.setOnClickListener {
                val params = HashMap<String, Any>()
                params["order_state"] = info.order_detail.status
                params["oid"] = info.order_detail.oid
                PageOpenerWrapper.getInstance().openPageWithParams(context, "/pax_verify_info_page", params)
                OmegaEventTracker.reportPasInfoHotplaceClick("order_detail")
            }
            passengerAvatar?.setOnClickListener {
                val params = HashMap<String, Any>()
                params["order_state"] = info.order_detail.status
                params["oid"] = info.order_detail.oid
                PageOpenerWrapper.getInstance().openPageWithParams(context, "/pax_verify_info_page", params)
                OmegaEventTracker.reportPasInfoHotplaceClick("order_detail")
            }
        }

        val badgeIcon = passenger.badgeIcon
        // The badge icon and the Javis views are alternatives, and neither Javis view is touched
        // while a badge is shown. Without a badge, an empty label list fills the cpfAuth/cardBind
        // view and hides the label view; otherwise the labels are added to the V2 view.
        if (passenger.badgeLogic && !badgeIcon.isNullOrEmpty()) {
            badgeIconView?.visibility = View.VISIBLE
            ImageLoader.loadImage(context, badgeIconView, passenger.badgeIcon)
        } else {
            if (passenger.labels.isNullOrEmpty()) {
                javisInfoViewV2?.gone()
                javisInfoView?.setInfo(passenger.cpfAuth, passenger.cardBind)
            } else {
                javisInfoViewV2?.visible()
                javisInfoViewV2?.addLabels(passenger.labels)
            }
        }

        bindImEntry(info)
    }

    // The avatar is shaded only when the current stage is one of the passenger's shade stages.
    private fun isAvatarShadeMatched(info: NTripInfoResponse.PassengerInfo?): Boolean {
        val stages = info?.avatarShadeStage
        if (!stages.isNullOrEmpty()) {
            // Each entry is compared with networkType from AppInfoProxy. A null or empty list
            // returns false without reading it.
            val currentStage = AppInfoProxy.getInstance().networkType
            for (stage in stages) {
                if (stage == currentStage) {
                    return true
                }
            }
        }
        return false
    }

    private fun bindPayment(view: NTripInfoResponse.PayMentView?) {
        // The container is shown only when pay_text is non-blank. A color is applied only when
        // ColorUtil.parseColor returns non-null, so an unparsable value keeps the previous color.
        // A missing pay_icon keeps the previous icon.
        if (TextUtil.isNotBlank(view?.pay_text)) {
            payTypeContainer?.visibility = View.VISIBLE
            ColorUtil.parseColor(view?.background_color)?.let { payTypeContainer?.setBackgroundColor(it) }
            payDescView?.text = view?.pay_text
            ColorUtil.parseColor(view?.font_color)?.let { payDescView?.setTextColor(it) }
            view?.pay_icon?.let { url -> ImageLoader.loadImage(context, payIcon, url) }
        } else {
            payTypeContainer?.visibility = View.GONE
        }
    }

    private fun bindDestination(info: NTripInfoResponse.OrderInfo) {
        // The destination view is left unchanged when order_detail is missing.
        info.order_detail ?: return
        destinationView?.setData(info)
    }

    private fun bindOptions(info: NTripInfoResponse.OrderInfo) {
        // Each bind builds a new adapter and grid manager, replacing the earlier ones.
        val adapter = OrderInfoOptionsAdapter(context, info.operations, presenter, info.order_detail)
        val gridLayoutManager = GridLayoutManager(context, 2)
        // 10 dp converted to pixels; at density 2.0, for example, this gives 20 px.
        val space = DensityUtil.dpToPx(context, 10.0f).toInt()
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        optionsRecyclerView?.run {
            layoutManager = gridLayoutManager
            setAdapter(adapter)
            // The decoration survives rebinds, so it is added only once; adding it again on each
            // bind would stack the spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(2, space.toInt(), false))
            }
        }
    }

    private fun bindImEntry(info: NTripInfoResponse.OrderInfo) {
        info.order_detail ?: return
        // The lookup happens once, at bind time, and the click listener captures the result; it is
        // not repeated on tap.
        val orderInfo = presenter?.getOrderInfo(info.order_detail.oid)
        // The entry needs IM enabled, a non-zero sid, a non-zero passenger id and show_im. Failing
        // any of these hides the whole IM/phone layout.
        if (ImUtils.isEnabled() && info.order_detail.sid != 0 && info.passenger.passenger_id != 0L && info.show_im) {
            imPhoneLayout?.setOnClickListener {
                info.order_detail?.let { orderDetail ->
                    val noi = NOrderInfo().apply {
                        area = orderDetail.area
                        strive_car_level = orderDetail.strive_car_level
                        mIsCarPool = orderDetail.is_carpool
                        mStatus = orderDetail.status
                        business_id = orderDetail.bussines_id
                        passenger_id = info.passenger.passenger_id
                        mOrderId = orderDetail.oid
                        im_key = info.im_key
                        mCarPoolPsgNickName = info.passenger.nickname
                        mCarPoolPsgHeadUrl = info.passenger.headpic
                        im_business_id = orderDetail.im_business_id
                    }

                    // With a cached order, the phone, privacy flag and caller phone come from it.
                    // Otherwise only the phone is set, derived from the passenger's phone through
                    // parseVirtualTel.
                    if (orderInfo != null) {
                        noi.mPhone = OrderCallHelper.getContactPhone(orderInfo)
                        noi.mIsPrivateProtect = orderInfo.mIsPrivateProtect
                        noi.mCallerPhone = orderInfo.mCallerPhone
                    } else {
                        noi.mPhone = OrderCallHelper.parseVirtualTel(info.passenger?.phone)
                    }
                    noi.voipSessionId = info.voipSessionId
                    presenter?.showPassengerContact(noi)
                    DriverLogger.getInstance().logFile2("travel detail call im,oid=" + info.order_detail?.oid)
                }
            }
            // The session key prefers im_business_id when it is positive; for example,
            // im_business_id 0 with bussines_id 260 gives 260.
            imMessageView?.setViewData(ImUtils.getSessionId2(
                    if (info.order_detail.im_business_id > 0) info.order_detail.im_business_id else info.order_detail.bussines_id,
                    info.passenger.passenger_id))
        } else {
            imPhoneLayout?.visibility = View.GONE
        }
    }
}
