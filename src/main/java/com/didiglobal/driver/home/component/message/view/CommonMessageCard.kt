/*
 * Renders an announcement card with a title, content and a close button. Close taps go to the
 * onCloseClick callback supplied by the owner, and secondary taps route to the announcement's
 * target. Each bind also sets up exposure tracking. In container type 2 the card registers its own
 * effective-impression watcher, which asks MessageCenter to hide the message on the first
 * qualifying exposure; other containers leave effective exposure to HomeOmegaUtil. The reported
 * flag is reset on each such bind, so one hide request goes out per bind.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.didi.drouter.api.DRouter
import com.didichuxing.omega.tracker.ExposureTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView

/**
 * onCloseClick receives the bound message when the close icon is tapped.
 */
class CommonMessageCard(context: Context, containerType: Int, val onCloseClick: (AnnounceMessage) -> Unit) : BaseMessageCard<AnnounceMessage>(context, containerType) {
    lateinit var close: ImageView
    lateinit var title: GlobalTextView
    lateinit var content: GlobalTextView
    override fun attachCard(cardView: CardView) {
        val view = ViewFactoryWrapper.getInstance().createView(context, cardView, R.layout.common_message_card)
        close = view.findViewById(R.id.common_message_close)
        title = view.findViewById(R.id.common_message_title)
        content = view.findViewById(R.id.common_message_content)
    }

    override fun bindMessage(message: AnnounceMessage) {
        val announce = message.data
        if (TextUtil.isNotBlank(announce.title)) {
            title.text = message.data.title
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE

        }
        if (TextUtil.isNotBlank(announce.content)) {
            content.text = message.data.content
            content.visibility = View.VISIBLE

        } else {
            content.visibility = View.GONE
        }
        // The close listener is replaced on every bind, so it carries the message of the latest
        // bind.
        close.setOnClickListener { onCloseClick.invoke(message) }
        mClickListener = object : BaseMessageCard.ClickListener {
            override fun onSecondaryClick() {
                if (message.data.portalType != -1) {
                    DRouter.a("unidriver://didimsg").a(context) {
                        message.data.openAnnounceTarget()
                    }
                }
            }

            override fun onPrimaryClick() {
                HomeOmegaUtil.trackNotificationClick(getPos(), message.data.mShowType, message.data.msgId, message.data.pushTime, message.data.mExtendValue)
            }
        }
        HomeOmegaUtil.trackWithinMessageShow(getPos(), message.data.msgId, message.data.mShowType.toString())
        // Container type 2 uses this class's own watcher, whose first qualifying exposure also
        // removes the message through MessageCenter; other containers report effective exposure
        // through HomeOmegaUtil and are not hidden here.
        if (containerType == 2) {
            // Reset so the watcher registered for this bind can report and hide once.
            reported = false
            reportEffectiveImpression(getPos(), message.data.msgId, message.data.mShowType) {
                MessageCenter.instance.hideMessage(message.category, message)
            }
        } else {
            HomeOmegaUtil.trackMessagePushEffectiveExposure(this, getPos(), message.data.msgId, message.data.mShowType)
        }
        // Normal exposure and the display-time event are sent on every bind, whatever the
        // container type.
        HomeOmegaUtil.trackMessagePushNormalExposure(getPos(), message.data.msgId, message.data.mShowType)
        if (isRendered()) {
            ExposureTracker.refresh(this)
        }
        HomeOmegaUtil.trackNotificationTime(this, getPos(), message.data.msgId, message.data.mShowType.toString())
    }

    /**
     * Shared by every watcher this card registers; once it is true, later onExposure calls skip
     * block.
     */
    private var reported: Boolean = false
    /**
     * Builds the base tracking params plus pos, msg_id and type, enables ExposureTracker, and
     * registers a watcher with times(1) that requires a visible ratio of 0.75 and a duration of
     * 100.
     */
    private fun reportEffectiveImpression(pos: String?, msgId: String, type: Int, block: () -> Unit) {
        val map = HomeOmegaUtil.getBaseParams()
        map["pos"] = pos
        map["msg_id"] = msgId
        map["type"] = type
        ExposureTracker.setEnabled(true)
        val watcher = ExposureTracker.Config.Builder("ibt_gd_message_push_effective_sw").params(map)
                .visibleRatio(0.75f)
                .duration(100)
                .callback(object : ExposureTracker.Callback {
                    override fun onExposure(): Boolean {
                        // 只上报一次有效曝光
                        if (!reported) {
                            reported = true
                            block.invoke()
                        }
                        return true
                    }
                }).times(1).build()
        ExposureTracker.track(this, watcher)
    }

    override fun getMessageType(): Int {
        return 3
    }

    /**
     * In dark mode the close icon and content use color_text_999999, and the title uses
     * color_gray_e_night.
     */
    override fun getThemeListener(): DarkModeManager.ViewAction {
        return DarkModeManager.combine(listOf(
                ViewColorFilter(close, ResourceExt.getColor(R.color.color_text_999999)),
                TextColor(title, ResourceExt.getColor(R.color.color_gray_e_night)),
                TextColor(content, ResourceExt.getColor(R.color.color_text_999999))))
    }

}
