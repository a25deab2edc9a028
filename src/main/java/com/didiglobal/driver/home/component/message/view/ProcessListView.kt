/*
 * Shows an initially hidden list with one field each for an airport-queue card and a ban card;
 * each held card is also a child of container. addMessages builds cards from an initial pair of
 * messages without animation. addMessage routes a single MessageIndex by its runtime type and
 * either refreshes the held card in place or creates one and slides it in. removeByType slides a
 * card out, removes it, hides the view once container is empty and calls onThreshold after every
 * removal.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.home.component.message.base.MessageIndex
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.didiglobal.driver.home.component.message.model.PushDataMessage
import com.didiglobal.driver.home.state.AlertState
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView
import org.greenrobot.eventbus.EventBus

class ProcessListView(context: Context, private val onThreshold: () -> Unit) : LinearLayout(context) {
    val title: GlobalTextView
    private val container: LinearLayout
    /**
     * Null means no airport card is held, so the next airport message creates and slides in a new
     * card instead of updating one.
     */
    private var airportCard: AirportMessageCard? = null
    private var banCard: BanMessageCard? = null

    init {
        // The 35 dp bottom margin separates this list from whatever follows it in the parent.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = 35.dp
        }
        orientation = VERTICAL
        visibility = View.GONE
        val root = ViewFactoryWrapper.getInstance().createView(context, this, R.layout.message_hall_process_view)
        title = root.findViewById(R.id.message_hall_process_title)
        container = root.findViewById(R.id.message_hall_process_linear)

        DarkModeManager.instance.register(
            this,
            TextColor(title, R.color.color_gray_e_night.color)
        )
    }

    /**
     * A null argument is skipped. With both null and no existing children, the view stays hidden.
     * Cards are appended airport first, then ban, and each overwrites its field.
     */
    fun addMessages(airportMessage: AirportQueueMessage?, pushMessage: PushDataMessage?) {
        airportMessage?.let {
            val card = AirportMessageCard(context, 2).apply {
                showMessage(it)
            }
            airportCard = card
            container.addView(card)
        }
        pushMessage?.let {
            val card = BanMessageCard(context, 2).apply {
                showMessage(it)
            }
            banCard = card
            container.addView(card)
        }
        if (container.childCount > 0) {
            showView()
        }
    }

    fun addMessage(data: MessageIndex) {
        // Any other MessageIndex type matches no branch and is ignored.
        when (data) {
            is AirportQueueMessage -> {
                addAirportMessage(data)
            }
            is PushDataMessage -> {
                addBanMessage(data)
            }
        }
    }

    private fun addAirportMessage(airportMessage: AirportQueueMessage) {
        // A held card only gets new content, with no animation. A new card is added at the bottom
        // and slides in from the left.
        airportCard?.let {
            it.showMessage(airportMessage)
        } ?: run {
            val card = AirportMessageCard(context, 2).apply {
                showMessage(airportMessage)
            }
            airportCard = card
            showView()
            container.addView(card)
            ViewSlideAnimator.slideIn(card)
        }
    }

    private fun addBanMessage(pushMessage: PushDataMessage) {
        banCard?.let {
            it.showMessage(pushMessage)
        } ?: run {
            val card = BanMessageCard(context, 2).apply {
                showMessage(pushMessage)
            }
            banCard = card
            showView()
            container.addView(card)
            ViewSlideAnimator.slideIn(card)
        }
    }

    /**
     * Type 2 selects the airport card and 1 selects the ban card. Any other value, or an empty
     * field, does nothing.
     */
    fun removeByType(type: Int) {
        when (type) {
            2 -> {
                removeAirportCard()
            }
            1 -> {
                removeBanCard()
            }
        }
    }

    private fun removeAirportCard() {
        airportCard?.let { card ->
            airportCard = null
            ViewSlideAnimator.slideOut(card) {
                container.removeView(card)
                if (getSize() == 0) {
                    hideView()
                }
                // Runs after each removal, not only when the list becomes empty.
                onThreshold()
            }
        }
    }

    private fun removeBanCard() {
        banCard?.let { card ->
            banCard = null
            ViewSlideAnimator.slideOut(card) {
                container.removeView(card)
                if (getSize() == 0) {
                    hideView()
                }
                onThreshold()
            }
        }
    }

    fun getSize(): Int {
        return container.childCount
    }

    /**
     * Removes views at once without animation or onThreshold. A slide-out already running still
     * runs its end block, including onThreshold.
     */
    fun clearAll() {
        container.removeAllViews()
        banCard = null
        airportCard = null
        hideView()
    }

    /**
     * Only cards still held in the fields are touched; cards being slid out were already dropped
     * from them.
     */
    fun updateCards() {
        airportCard?.cancelAutoHide()
        banCard?.dismissReason()
    }

    private fun showView() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }

    private fun hideView() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    // A press outside the title and cards posts an AlertState event
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Hit rects are in this view's coordinates, matching the event's x and y. The event still
        // goes to the default handling.
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                val x = it.x.toInt()
                val y = it.y.toInt()
                val rectTitle = Rect()
                title.getHitRect(rectTitle)
                val rectContent = Rect()
                container.getHitRect(rectContent)
                if (!rectTitle.contains(x, y) && !rectContent.contains(x, y)) {
                    EventBus.getDefault().post(AlertState())
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
