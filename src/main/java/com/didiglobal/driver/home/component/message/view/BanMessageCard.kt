/*
 * Renders a ban notice card from a PushDataMessage whose BanInfo supplies the title, reason, ban
 * time, colors and an optional jump link. attachCard must run before bindMessage, because binding
 * writes to the lateinit views it looks up. bindMessage redraws only when the BanInfo differs from
 * the last one shown, and onHide clears that memory so the next bind redraws. After each redraw
 * the reason text hides itself five seconds later. The dark-mode action switches the title between
 * the two colors captured during binding.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.didi.drouter.api.DRouter
import com.didi.sdk.util.LocaleUtil
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.omega.tracker.ExposureTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.driver.home.component.message.model.BanInfo
import com.didiglobal.driver.home.component.message.model.PushDataMessage
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView

/**
 * @desc 禁封卡片
 *
 */
class BanMessageCard(context: Context, containerType: Int) : BaseMessageCard<PushDataMessage>(context, containerType) {

    private lateinit var icon: ImageView
    private lateinit var title: GlobalTextView
    private lateinit var reason: GlobalTextView
    private lateinit var link: ImageView
    private lateinit var banTime: GlobalTextView

    /**
     * Dark-mode title color (titleDarkColor) and normal title color (titleColor), kept for the
     * theme action in getThemeListener; a bind with a blank value leaves the earlier value in
     * place.
     */
    private var highlightColor: String? = null
    private var color: String? = null

    /**
     * Last BanInfo rendered, compared with != (equals), so a repeated push with equal data does
     * not redraw, restart the hide timer or resend exposure events.
     */
    private var lastInfo: BanInfo? = null
    /**
     * A single Runnable instance lets ThreadUtil.removeCallbacks cancel the pending hide before a
     * new one is posted.
     */
    private val hideTask = Runnable { hideReason() }

    override fun attachCard(cardView: CardView) {
        val view = ViewFactoryWrapper.getInstance().createView(context, cardView, R.layout.ban_message_card)
        icon = view.findViewById(R.id.ban_message_icon)
        title = view.findViewById(R.id.ban_message_title)
        reason = view.findViewById(R.id.ban_message_reason)
        link = view.findViewById(R.id.ban_message_link)
        // In right-to-left locales the link arrow uses a mirrored drawable.
        if (LocaleUtil.isRtl()) {
            link.setImageResource(R.drawable.ban_message_link_rtl)
        }
        banTime = view.findViewById(R.id.ban_message_time)
    }

    override fun bindMessage(message: PushDataMessage) {
        // Nothing happens when the data equals what is already shown; because onHide sets lastInfo
        // to null, the first bind after hiding redraws.
        if (lastInfo != message.data) {
            lastInfo = message.data
            val item = message.data
            if (TextUtil.isNotBlank(item.title)) {
                title.text = item.title
                title.visibility = View.VISIBLE
            } else {
                title.visibility = View.GONE
            }

            // The title text and the icon are tinted with the same parsed color, and the raw
            // string is stored for revert(); Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            if (TextUtil.isNotBlank(item.titleColor)) {
                title.setTextColor(Color.parseColor(item.titleColor))
                color = item.titleColor
                icon.setColorFilter(Color.parseColor(item.titleColor))
            }
            if (TextUtil.isNotBlank(item.titleDarkColor)) {
                highlightColor = item.titleDarkColor
            }
            if (TextUtil.isNotBlank(item.reason)) {
                reason.text = item.reason
                reason.visibility = View.VISIBLE
            } else {
                reason.visibility = View.GONE
            }
            if (TextUtil.isNotBlank(item.banTime)) {
                banTime.text = item.banTime
                banTime.visibility = View.VISIBLE
            } else {
                banTime.visibility = View.GONE
            }

            // With a jump link, the secondary click opens the link through DRouter and the primary
            // click sends a click event; without one, the listener is cleared and the arrow
            // hidden.
            if (TextUtil.isNotBlank(item.jumpLink)) {
                mClickListener = object : BaseMessageCard.ClickListener {
                    override fun onSecondaryClick() {
                        DRouter.a(item.jumpLink).c()
                    }

                    override fun onPrimaryClick() {
                        HomeOmegaUtil.trackGovernanceBannerClick(getPos(), message.data.status, message.data.globalId)
                    }
                }
                link.visibility = View.VISIBLE
            } else {
                mClickListener = null
                link.visibility = View.GONE
            }
            // Cancelling the earlier hide first keeps the reason visible for a full 5 * 1000 =
            // 5000 ms after this redraw.
            ThreadUtil.removeCallbacks(hideTask)
            ThreadUtil.postDelayed(hideTask, 5 * 1000)
            HomeOmegaUtil.trackGovernanceBannerExposure(getPos(), message.data.status, message.data.globalId)
            // Exposure tracking is refreshed only when isRendered() reports true.
            if (isRendered()) {
                ExposureTracker.refresh(this)
            }
            HomeOmegaUtil.trackGovernanceBannerTime(this, getPos(), message.data.status, message.data.globalId)
        }
    }

    override fun getMessageType(): Int {
        return 1
    }

    /**
     * Reason and ban time get color_text_999999 through TextColor actions; the custom action sets
     * the title to highlightColor in apply() and back to color in revert(), skipping either when
     * no value was bound.
     */
    override fun getThemeListener(): DarkModeManager.ViewAction {
        return DarkModeManager.combine(listOf(
                TextColor(reason, ResourceExt.getColor(R.color.color_text_999999)),
                TextColor(banTime, ResourceExt.getColor(R.color.color_text_999999)),
                object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        if (!highlightColor.isNullOrEmpty()) {
                            title.setTextColor(Color.parseColor(highlightColor))
                        }
                    }

                    override fun revert() {
                        if (!color.isNullOrEmpty()) {
                            title.setTextColor(Color.parseColor(color))
                        }
                    }
                }
        ))
    }

    /**
     * Runs from hideTask and only changes the reason view if it is still visible.
     */
    private fun hideReason() {
        if (reason.visibility == View.VISIBLE) {
            reason.visibility = View.GONE
        }
    }

    /**
     * Hides the reason at once and cancels the pending delayed hide, so hideTask cannot fire
     * later.
     */
    fun dismissReason() {
        ThreadUtil.removeCallbacks(hideTask)
        reason.visibility = View.GONE
    }

    /**
     * Forgetting the last data makes the next bindMessage redraw and re-track even if the same
     * BanInfo comes back.
     */
    override fun onHide() {
        lastInfo = null
    }
}
