/*
 * Shows an initially hidden vertical list of announcement cards. Each card is kept in cards,
 * paired with its message, and is also a child of noticeContainer at the same position. Cards
 * arrive in bulk through setData, which appends them, or one at a time through addNotice, which
 * puts the card on top with a slide-in. They leave one by one when a card's own callback fires, or
 * all together through the two-tap close button. Both removal paths tell MessageCenter.hideMessage
 * about the message, and onThreshold runs whenever a user action empties the list.
 */
package com.didiglobal.driver.home.component.message.view

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.home.state.AlertState
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView
import org.greenrobot.eventbus.EventBus

class NoticeListView(context: Context, private val onThreshold: () -> Unit) : LinearLayout(context) {
    /**
     * Tracks whether the close button currently shows its text instead of its icon. hideView
     * resets it to false, so the next tap starts again at the first stage.
     */
    private var expanded = false
    private val title: GlobalTextView
    private val closeCard: CardView
    private val closeIcon: ImageView
    private val closeText: GlobalTextView
    private val noticeContainer: LinearLayout
    /**
     * Entry i pairs a message with its card and matches child i of noticeContainer, because every
     * add and remove updates both at the same position.
     */
    private val cards: MutableList<Pair<AnnounceMessage, CommonMessageCard>> = mutableListOf()

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        visibility = View.GONE
        // The layout is inflated into this view, and every subview below is looked up from the
        // returned root.
        val root = ViewFactoryWrapper.getInstance().createView(context, this, R.layout.message_hall_notice_view)
        title = root.findViewById(R.id.message_hall_notice_title)
        closeCard = root.findViewById(R.id.message_hall_close)
        closeIcon = root.findViewById(R.id.message_hall_close_icon)
        closeText = root.findViewById(R.id.message_hall_close_text)
        // First tap reveals the close text, second tap clears all notices
        closeCard.setOnClickListener {
            if (expanded) {
                slideOutAndNotify()
            } else {
                closeIcon.visibility = View.GONE
                closeText.visibility = View.VISIBLE
            }
            // Toggled after either branch, so a tap that starts the slide-out also puts expanded
            // back to false.
            expanded = !expanded
        }
        ViewElevation.applyElevation(closeCard, 5.dp.toFloat(), R.color.message_card_shadow.color)
        noticeContainer = root.findViewById(R.id.message_hall_notice_linear)

        // In dark mode the title and close text take one color, the icon gets a color filter, and
        // the close card background switches between two colors in apply and revert.
        DarkModeManager.instance.register(
            this,
            DarkModeManager.combine(listOf(
                TextColor(title, R.color.color_gray_e_night.color),
                TextColor(closeText, R.color.color_gray_e_night.color),
                ViewColorFilter(closeIcon, R.color.color_text_999999.color),
                object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        closeCard.setCardBackgroundColor(R.color.color_gray_e.color)
                    }

                    override fun revert() {
                        closeCard.setCardBackgroundColor(R.color.white.color)
                    }

                }
            ))
        )
    }

    /**
     * Appends cards in list order with no animation and keeps existing ones, so repeated calls add
     * to the list. An empty argument on an empty view leaves it hidden.
     */
    fun setData(noticeData: List<AnnounceMessage>) {
        noticeData.forEach {
            val card = createCard(it)
            cards.add(Pair(it, card))
            noticeContainer.addView(card)
        }
        if (noticeContainer.childCount > 0) {
            showView()
        }
    }

    fun addNotice(message: AnnounceMessage) {
        val card = createCard(message)
        // Inserting at index 0 in both cards and noticeContainer puts the newest notice on top and
        // keeps the pairing aligned.
        cards.add(0, Pair(message, card))
        showView()
        noticeContainer.addView(card, 0)
        ViewSlideAnimator.slideIn(card)
    }

    private fun removeNotice(message: AnnounceMessage) {
        val index = indexOfNotice(message)
        if (index >= 0) {
            val card = getCard(index)
            // The index found above is not reused after the 300 ms animation, because cards may be
            // added or removed in the meantime. The card is found again by identity, and if
            // clearAll already dropped it, nothing happens.
            ViewSlideAnimator.slideOut(card) {
                val current = cards.indexOfFirst { it.second === card }
                if (current >= 0) {
                    noticeContainer.removeView(card)
                    cards.removeAt(current)
                    // Only the removal that empties the list hides the view and calls onThreshold.
                    if (noticeContainer.childCount == 0) {
                        hideView()
                        onThreshold()
                    }
                }
            }
        }
    }

    /**
     * Animates the whole list first, and only when the animation ends hides every listed message
     * in MessageCenter. That step must come before clearAll, which empties cards.
     */
    private fun slideOutAndNotify() {
        val slideOut = ViewSlideAnimator.loadSlideInAnimation(context)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                cards.forEach {
                    MessageCenter.instance.hideMessage(it.first.category, it.first)
                }
                clearAll()
                onThreshold()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        startAnimation(slideOut)
    }

    /**
     * Matches by equality (==) and returns the position of the first matching pair, or -1 when the
     * message is not listed.
     */
    private fun indexOfNotice(message: AnnounceMessage): Int {
        for (card in cards) {
            if (card.first == message) {
                return cards.indexOf(card)
            }
        }
        return -1
    }

    private fun createCard(message: AnnounceMessage): CommonMessageCard {
        // The card's callback first hides the message in MessageCenter, then removes the card by
        // the message the card passes back.
        val card = CommonMessageCard(context, 2) {
            MessageCenter.instance.hideMessage(message.category, message)
            removeNotice(it)
        }
        card.showMessage(message)
        return card
    }

    private fun getCard(index: Int): CommonMessageCard {
        return cards[index].second
    }

    /**
     * Counts views in noticeContainer, which still includes cards that are sliding out until their
     * animation ends.
     */
    fun getSize(): Int {
        return noticeContainer.childCount
    }

    /**
     * Empties both lists at once, without animation, MessageCenter calls or onThreshold. Pending
     * slide-out callbacks then find no matching card and skip their work.
     */
    fun clearAll() {
        cards.clear()
        noticeContainer.removeAllViews()
        hideView()
    }

    private fun showView() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }

    /**
     * The close button is reset only on an actual change from VISIBLE to GONE.
     */
    private fun hideView() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            closeIcon.visibility = View.VISIBLE
            closeText.visibility = View.GONE
            expanded = false
        }
    }

    // A press outside the title, close button and notices posts an AlertState event
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Hit rects are in this view's coordinates, the same as the event's x and y. The event is
        // still passed to the default handling afterwards.
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                val x = it.x.toInt()
                val y = it.y.toInt()
                val rectTitle = Rect()
                title.getHitRect(rectTitle)
                val rectClose = Rect()
                closeCard.getHitRect(rectClose)
                val rectContent = Rect()
                noticeContainer.getHitRect(rectContent)
                if (!rectTitle.contains(x, y) && !rectClose.contains(x, y) && !rectContent.contains(x, y)) {
                    EventBus.getDefault().post(AlertState())
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
