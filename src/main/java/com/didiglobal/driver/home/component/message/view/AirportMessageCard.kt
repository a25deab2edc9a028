/*
 * Shows an airport queue message as a card with a title from the push, an optional reason line and
 * a list of queue rows built from the queue response. bindMessage rebuilds only the parts whose
 * input changed, comparing the push data and the queue list with the last bound values. A new push
 * expands the card and schedules a five-second collapse through one shared runnable. The arrow
 * toggles expansion and cancels that collapse. onHide forgets the push, so the same push counts as
 * new on the next bind.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.didi.sdk.util.ThreadUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AirportPushData
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.didiglobal.driver.home.component.message.model.NGetQueueListResponse
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView

class AirportMessageCard(context: Context, containerType: Int) : BaseMessageCard<AirportQueueMessage>(context, containerType) {

    private lateinit var titleView: GlobalTextView
    private lateinit var contentView: GlobalTextView
    private lateinit var arrowView: ImageView
    private lateinit var queueList: LinearLayout
    private var pushData: AirportPushData? = null
    private var queueResponse: NGetQueueListResponse? = null
    /**
     * The card starts expanded, and hideRunnable and the arrow flip this flag through setExpanded.
     */
    private var expanded = true
    /**
     * A single instance lets removeCallbacks cancel the exact runnable posted earlier, so only one
     * collapse is ever pending.
     */
    private val hideRunnable = Runnable { setExpanded(false) }

    override fun attachCard(cardView: CardView) {
        val view = ViewFactoryWrapper
                .getInstance()
                .createView(context, cardView, R.layout.airport_message_card)
        titleView = view.findViewById(R.id.airport_message_title)
        contentView = view.findViewById(R.id.airport_message_content)
        arrowView = view.findViewById(R.id.airport_message_arrow)
        queueList = view.findViewById(R.id.airport_list_linear)
        arrowView.setOnClickListener {
            // Cancelling first keeps a pending auto-collapse from overriding the user's toggle.
            ThreadUtil.removeCallbacks(hideRunnable)
            setExpanded(!expanded)
        }
        mClickListener = object : BaseMessageCard.ClickListener {
            override fun onPrimaryClick() {
                HomeOmegaUtil.trackAirportQueueClick(getPos())
            }

            override fun onSecondaryClick() {
            }
        }
        HomeOmegaUtil.trackAirportQueueExposure(getPos())
        HomeOmegaUtil.trackAirportQueueTime(this, getPos())
    }

    private fun setExpanded(e: Boolean) {
        expanded = e
        when (expanded) {
            true -> {
                // bindMessage sets the text to an empty string when there is no reason, so
                // expanding never reveals an empty line.
                if (!contentView.text.isNullOrEmpty()) {
                    contentView.visibility = View.VISIBLE
                }
                arrowView.setImageResource(R.drawable.airport_message_retract)
                // Expanded shows up to 4 title lines. Collapsed shows 2 when there are no queue
                // rows and 1 when there are rows.
                titleView.maxLines = 4
            }
            else -> {
                contentView.visibility = View.GONE
                arrowView.setImageResource(R.drawable.airport_message_expand)
                titleView.maxLines = if (queueList.childCount == 0) 2 else 1
            }
        }
    }

    override fun bindMessage(message: AirportQueueMessage) {
        // The comparison goes through AirportPushData's equals, so a push that counts as equal
        // skips both the text update and the timer restart.
        val differentPushData = pushData != message.pushData
        if (differentPushData) {
            pushData = message.pushData
            // The non-null assertion holds because pushData was just set from the message's
            // non-null field.
            with(pushData!!) {
                when {
                    TextUtil.isNotBlank(msg) -> {
                        titleView.text = msg
                        titleView.visibility = View.VISIBLE
                    }
                    else -> titleView.visibility = View.GONE
                }
                when {
                    TextUtil.isNotBlank(reason) -> {
                        contentView.text = reason
                        contentView.visibility = View.VISIBLE
                    }
                    else -> {
                        contentView.text = ""
                        contentView.visibility = View.GONE
                    }
                }
            }
            // Every new push reopens the card, even if the user had collapsed it.
            setExpanded(true)
            // Collapse automatically after 5 seconds
            ThreadUtil.removeCallbacks(hideRunnable)
            // Removing before posting restarts the 5000 ms timer instead of stacking a second
            // collapse.
            ThreadUtil.postDelayed(hideRunnable, 5000)
            // Push type 2001 asks MessageCenter to hide index 2, which is the same index
            // getMessageType reports for this card.
            if (message.type == 2001) {
                MessageCenter.instance.hideMessage(2)
            }
        }
        // A null queue list still clears the old rows, because removeAllViews runs before the
        // null-safe walk.
        if (queueResponse != message.queueList) {
            queueResponse = message.queueList
            queueList.removeAllViews()
            queueResponse?.data?.list?.apply {
                for (item in this) {
                    item.queueInfo?.run {
                        // A row needs at least two queue entries. Entry 0 supplies the present
                        // text and entry 1 the total. An item with a single entry adds no row.
                        if (this.size > 1) {
                            val airportView = AirportItemView(context)
                            airportView.setTitle(item.receiveLevelName)
                            airportView.setPresent(this[0].value)
                            airportView.setTotal(this[1].value)
                            queueList.addView(airportView)
                        }
                    }
                }
            }
            when {
                // When collapsed, the title line count depends on the new row count. When
                // expanded, the 4-line limit stays.
                !expanded -> titleView.maxLines = if (queueList.childCount == 0) 2 else 1
                else -> Unit
            }
        }
    }

    override fun getMessageType(): Int = 2

    override fun onHide() {
        // Only the push is forgotten. The queue response is kept, so an unchanged list is not
        // rebuilt on the next bind.
        pushData = null
    }

    /**
     * This reads the lateinit views, so it is only valid after attachCard has run.
     */
    override fun getThemeListener(): DarkModeManager.ViewAction {
        return DarkModeManager.combine(listOf(
                ViewColorFilter(arrowView, context.getColor(R.color.color_gray_e_night)),
                TextColor(titleView, context.getColor(R.color.color_gray_e_night)),
                TextColor(contentView, context.getColor(R.color.color_gray_e_night))
        ))
    }

    /**
     * Collapses at once and drops any pending auto-collapse, so the card will not toggle again
     * later.
     */
    fun cancelAutoHide() {
        ThreadUtil.removeCallbacks(hideRunnable)
        setExpanded(false)
    }


}
