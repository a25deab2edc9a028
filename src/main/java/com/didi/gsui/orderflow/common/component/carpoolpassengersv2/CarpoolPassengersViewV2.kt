/*
 * Renders one row per passenger order in a vertical list. Each row shows the name, avatar,
 * optional badge and jump arrow, star level, travel frequency, package text, a passenger-count
 * icon and a contact button. setPassengerInfos is the only entry point the presenter calls, and it
 * rebuilds the whole list on every call, putting dividers between rows. Every recoloured element
 * also gets a DarkModeManager action that supplies its dark-mode variant. The contact button
 * either dials the passenger or opens a chat, depending on imUnavailable, and when isJump is set,
 * tapping the avatar or the info area opens the verify-info page.
 */
package com.didi.gsui.orderflow.common.component.carpoolpassengersv2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.ui.imview.IMMessageView
import com.didi.util.OmegaEventTracker
import com.didi.util.OrderChatHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.ui.dialog.RoundedCornersTransformation
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.support.util.TripTracker
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.PageOpenerWrapper
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.garvidor.didi.util.ScreenUtils
import java.util.HashMap

/**
 * A view displaying the information of passengers in carpoolModule
 */
class CarpoolPassengersViewV2 : LinearLayout, CarpoolPassengersView {

    /**
     * Assigned by inflateLayout in both constructors, and the later !! uses rely on that.
     */
    private var passengerList: LinearLayout? = null
    private lateinit var presenter: CarpoolPassengersPresenter

    override fun getView(): View = this

    fun setPresenter(presenter: CarpoolPassengersPresenter) {
        this.presenter = presenter
    }

    constructor(context: Context) : super(context) {
        inflateLayout(context, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context, this)
    }

    private fun inflateLayout(context: Context, viewGroup: ViewGroup?) {
        // A non-null root makes the inflated layout a child of this view, and the lookup then
        // finds the container that holds the rows.
        passengerList = LinearLayout.inflate(context, R.layout.layout_contact_carpool_passengers_v2, viewGroup).findViewById(R.id.passenger_list)
    }

    override fun setPassengerInfos(orderInfos: List<NOrderInfo>) {
        // Clearing first makes repeated calls replace the rows instead of appending to them. It
        // also lets the divider check further down treat an empty container as meaning "first
        // row".
        passengerList!!.removeAllViews()

        for (item in orderInfos) {
            // Skips only this order, so later orders with passenger_info still get a row.
            if (item.passenger_info == null) {
                continue
            }

            // Inflated without a parent, so the row stays detached until the addView at the end of
            // the loop.
            val passengerView = View.inflate(context, R.layout.passenger_info_carpool_item_v2, null)

            val psgNameTv = passengerView.findViewById<TextView>(R.id.passenger_name_tv)
            val psgPhotoIv = passengerView.findViewById<ImageView>(R.id.passenger_photo)
            val psgStarNumTv = passengerView.findViewById<TextView>(R.id.psg_star_num_tv)
            val psgFrequentTextView = passengerView.findViewById<TextView>(R.id.psg_frequent_tv)
            val packageTextView = passengerView.findViewById<TextView>(R.id.passenger_package_tv)
            val psgCountIv = passengerView.findViewById<ImageView>(R.id.passenger_count)
            val psgImLl = passengerView.findViewById<View>(R.id.im_passenger_layout)
            val psgImView = passengerView.findViewById<IMMessageView>(R.id.view_num_more_im)
            val psgImIv = passengerView.findViewById<ImageView>(R.id.im_passenger_iv)
            val psgVipIconIv = passengerView.findViewById<ImageView>(R.id.badge_icon)
            val psgPhotoJumpIconIv = passengerView.findViewById<ImageView>(R.id.photo_jump_arrow)
            val psgInfoLayout = passengerView.findViewById<LinearLayout>(R.id.passenger_info_layout)
            // A null, empty or whitespace-only nickname falls back to a string resource.
            psgNameTv.text = if (item.passenger_info.nickname != null && item.passenger_info.nickname.trim().isNotEmpty()) {
                item.passenger_info.nickname
            } else {
                context.getString(R.string.GDriver_DRV_EFMh_FDbo)
            }
            DarkModeManager.applyViewAction(psgNameTv, TextColor(psgNameTv, resources.getColor(R.color.white)))
            // hideAvatar only hides the ImageView; the image is still loaded into it below.
            psgPhotoIv.visibility = if (item.passenger_info.hideAvatar) {
                GONE
            } else {
                VISIBLE
            }

            // Without badgeLogic the row uses default_avatar_url and gets no badge, no jump arrow
            // and no click listeners on the avatar or info area.
            if (item.passenger_info.badgeLogic) {
                // A rounded-corner transformation on all corners is applied only while the order's
                // displayStatus is listed in avatarShadeStage.
                if (isInAvatarShadeStage(item)) {
                    ImageLoader.loadTransformedImage(context, psgPhotoIv, item.passenger_info.avatar_url, R.drawable.icon_default_passenger_photo, RoundedCornersTransformation(context, 25, 0, RoundedCornersTransformation.CornerType.ALL))
                } else {
                    ImageLoader.loadImageWithPlaceholder(context, psgPhotoIv, item.passenger_info.avatar_url, R.drawable.icon_default_passenger_photo)
                }

                val badgeIconUrl = item.passenger_info.badgeIcon

                // The badge is made visible only for a non-empty URL; otherwise it keeps the
                // visibility set in the layout.
                if (!badgeIconUrl.isNullOrEmpty()) {
                    psgVipIconIv.visibility = VISIBLE
                    ImageLoader.loadImage(context, psgVipIconIv, item.passenger_info.badgeIcon)
                }

                // isJump shows the arrow, reports a show event, and makes both the info area and
                // the photo open the verify-info page.
                if (item.passenger_info.isJump) {
                    psgPhotoJumpIconIv.visibility = VISIBLE
                    OmegaEventTracker.reportPasInfoEntranceIconShow("tripcard")
                    psgInfoLayout.setOnClickListener { openVerifyInfoPage(item) }
                    psgPhotoIv.setOnClickListener { openVerifyInfoPage(item) }
                }
                DarkModeManager.applyViewAction(psgPhotoJumpIconIv, ViewColorFilter(psgPhotoJumpIconIv, resources.getColor(R.color.light_gray_s)))
            } else {
                ImageLoader.loadImageWithPlaceholder(context, psgPhotoIv, item.passenger_info.default_avatar_url, R.drawable.icon_default_passenger_photo)
            }

            val starLevel = item.passenger_info.star_level
            // Blank or null star text hides the star view.
            val hasStarLevel = TextUtil.isNotBlank(starLevel)
            psgStarNumTv.visibility = if (hasStarLevel) VISIBLE else GONE
            psgStarNumTv.text = starLevel

            val travelFrequency = item.passenger_info.travel_frequency
            val hasTravelFrequency = TextUtil.isNotBlank(travelFrequency)
            psgFrequentTextView.text = travelFrequency
            if (hasTravelFrequency) {
                psgFrequentTextView.visibility = VISIBLE
                // The leading dot drawable appears only when the star level is also shown, which
                // keeps the two texts apart; 0 means no drawable.
                psgFrequentTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (hasStarLevel) R.drawable.travel_detail_order_info_gray_point else 0, 0, 0, 0)
            } else {
                psgFrequentTextView.visibility = GONE
            }

            // For orders with mIsCarPool 4 this text comes from the presenter, for example "3 P".
            // A blank value hides the view.
            val packageInfo = item.passenger_info.localPackageInfo
            val hasPackageInfo = TextUtil.isNotBlank(packageInfo)
            packageTextView.text = packageInfo
            if (hasPackageInfo) {
                packageTextView.visibility = VISIBLE
            } else {
                packageTextView.visibility = GONE
            }

            // The count icon is hidden when mIsCarPool is 4. Otherwise a passenger_count above 1
            // (for example 2) shows the two-passenger icon, and 1 or 0 shows the single icon.
            if (item.mIsCarPool == 4) {
                psgCountIv.visibility = GONE
            } else {
                psgCountIv.visibility = VISIBLE

                if (item.passenger_count > 1) {
                    psgCountIv.background = context.resources.getDrawable(R.drawable.carpool_two_pax)
                    DarkModeManager.applyViewAction(psgCountIv, PaddedBackground(psgCountIv, resources.getDrawable(R.drawable.carpool_two_pax_day)))
                } else {
                    psgCountIv.background = context.resources.getDrawable(R.drawable.icon_psg_count)
                    DarkModeManager.applyViewAction(psgCountIv, PaddedBackground(psgCountIv, resources.getDrawable(R.drawable.icon_psg_count_day)))
                }
            }
            // When IM is unavailable the button shows a phone icon and dials the passenger.
            // Otherwise it shows the IM icon plus an unread badge and opens a chat.
            if (item.passenger_info.imUnavailable) {
                psgImIv.background = context.resources.getDrawable(R.drawable.bg_delivery_phone_call_selector)
                DarkModeManager.applyViewAction(psgImIv, PaddedBackground(psgImIv, resources.getDrawable(R.drawable.icon_delivery_phone_dark_nor)))

                psgImLl.setOnClickListener {
                    handleTripStatusClick(item)
                }
            } else {
                psgImIv.background = context.resources.getDrawable(R.drawable.bg_passenger_im_call_selector_v2)
                DarkModeManager.applyViewAction(psgImIv, PaddedBackground(psgImIv, resources.getDrawable(R.drawable.icon_im_dark_normal)))
                // The session id is keyed by im_business_id when it is positive, else business_id,
                // together with passenger_id.
                psgImView.setViewData(ImUtils.getSessionId2(if (item.im_business_id > 0) item.im_business_id else item.business_id, item.passenger_info.passenger_id))
                psgImLl.setOnClickListener {
                    handlePassengerPhoneClick(item)
                }
            }

            // Each row except the first gets a divider above it, so n rows get n−1 dividers.
            // Orders skipped for a null passenger_info add no divider.
            if (passengerList!!.childCount > 0) {
                addDivider()
            }
            passengerList!!.addView(passengerView)
        }
    }

    /**
     * Opens the verify-info route with the order's display status and id as parameters, then
     * reports the click.
     */
    private fun openVerifyInfoPage(orderInfo: NOrderInfo) {
        HashMap<String, Any>().also {
            it["order_state"] = orderInfo.displayStatus
            it["oid"] = orderInfo.mOrderId
            PageOpenerWrapper.getInstance().openPageWithParams(getContext(), "/pax_verify_info_page", it)
        }
        OmegaEventTracker.reportPasInfoHotplaceClick("tripcard")
    }

    /**
     * Dials the passenger first. A tracking event is sent only when mStatus is 1 or 2, and other
     * statuses send none.
     */
    private fun handleTripStatusClick(orderInfo: NOrderInfo) {
        callPassenger(orderInfo)
        if (orderInfo.mStatus == 1) {
            TripTracker.trackTripCardCall(orderInfo.mOrderId)
        } else if (orderInfo.mStatus == 2) {
            TripTracker.trackPickupCardConnectClick(orderInfo.mOrderId)
        }
    }

    /**
     * passenger_info is non-null here, because rows with click listeners are built only for orders
     * that have it.
     */
    private fun handlePassengerPhoneClick(orderInfo: NOrderInfo) {
        contactPassenger(orderInfo)
        OmegaEventTracker.reportCancelAirbagRule(orderInfo.passenger_info.passenger_id.toString())
    }

    /**
     * Adds a 1px-high, full-width line inset 56dp on the left, with a light colour by default and
     * a separate drawable for dark mode.
     */
    private fun addDivider() {
        val divider = View(context)
        divider.setBackgroundResource(R.color.black_alpha_8)
        DarkModeManager.applyViewAction(divider, PaddedBackground(divider, context.resources.getDrawable(R.color.white_alpha_6)))
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
        layoutParams.leftMargin = ScreenUtils.dpToPx(56f)
        layoutParams.rightMargin = ScreenUtils.dpToPx(0f)
        passengerList!!.addView(divider, layoutParams)
    }

    fun contactPassenger(order: NOrderInfo) {
        OrderChatHelper.openChat(context, order, context.resources.getString(R.string.pls_use_msg_contact_him))
    }

    fun callPassenger(order: NOrderInfo) {
        // Requires the view's context to be an Activity; with any other context the cast throws
        // ClassCastException.
        AppInfoUtil.callPhone(context as Activity, order.mPhone)
    }

    /**
     * Returns true when the order's displayStatus equals any non-null entry of avatarShadeStage. A
     * missing or empty list gives false.
     */
    private fun isInAvatarShadeStage(item: NOrderInfo): Boolean {
        if (item.passenger_info != null && item.passenger_info.avatarShadeStage != null && !item.passenger_info.avatarShadeStage.isEmpty()) {
            for (orderState in item.passenger_info.avatarShadeStage) {
                if (orderState != null && orderState == (item.displayStatus)) {
                    return true
                }
            }
        }
        return false
    }
}
