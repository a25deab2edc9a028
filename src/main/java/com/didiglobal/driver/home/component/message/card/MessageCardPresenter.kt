/*
 * Connects MessageCenter to a MessageCardView for container position 1, the home screen. It keeps
 * one current card: a message of the same type rebinds that card, and a message of another type
 * builds a new card that replaces the view's content. Messages with an index below the current
 * visible card's type are ignored. EventBus events expand the stacked background card, hide the
 * view when the message hall opens, and on RouteState make this presenter MessageCenter's listener
 * again.
 */
package com.didiglobal.driver.home.component.message.card

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.driver.home.component.message.base.MessageCardCallback
import com.didiglobal.driver.home.component.message.base.MessageIndex
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.home.component.message.view.AirportMessageCard
import com.didiglobal.driver.home.component.message.view.BanMessageCard
import com.didiglobal.driver.home.component.message.view.CommonMessageCard
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.state.ExpandFlag
import com.didiglobal.driver.home.state.RouteState
import com.didiglobal.driver.home.state.TipState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MessageCardPresenter(context: Context) : PresenterBase<MessageCardView>(context), DefaultLifecycleObserver, MessageCardCallback {

    /**
     * 当前卡片
     */
    private var currentCard: BaseMessageCard<*>? = null

    init {
        MessageCenter.instance.setListener(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 消息管家
     *
     * @param message
     */
    @Suppress("UNCHECKED_CAST")
    override fun setIndex(message: MessageIndex) {
        // 优先级低于当前卡片时不展示
        if (message.getIndex() < getPriority()) {
            return
        }

        // Captured before any card swap, so view.show and its slide-in animation run only when no
        // visible card existed beforehand.
        val visible: Boolean = (currentCard != null && currentCard!!.visibility == View.VISIBLE)

        if (currentCard != null && currentCard?.getMessageType() == message.getIndex()) {
            currentCard?.let {
                (it as BaseMessageCard<MessageIndex>).showMessage(message)
            }
        } else {
            // For an unknown index createCard returns null, which leaves currentCard null; nothing
            // is added and view.show is skipped.
            val card = createCard(message.getIndex())
            currentCard = card
            card?.let {
                it.showMessage(message)
                view.addCard(it)
            }
        }

        if (currentCard != null && !visible) {
            view.show()
        }
    }

    /**
     * 创建卡片
     * @param index
     * @return
     */
    @Suppress("UNCHECKED_CAST")
    private fun createCard(index: Int): BaseMessageCard<MessageIndex>? {
        // Index 1 gives BanMessageCard, 2 gives AirportMessageCard and 3 gives CommonMessageCard,
        // whose callback asks MessageCenter to hide the announcement. All of them get
        // containerType 1.
        val card: BaseMessageCard<*>? = when (index) {
            1 -> BanMessageCard(context, getPosition())
            2 -> AirportMessageCard(context, getPosition())
            3 -> CommonMessageCard(context, getPosition()) { message: AnnounceMessage ->
                MessageCenter.instance.hideMessage(message.getIndex(), message as MessageIndex)
            }
            else -> null
        }
        return card as BaseMessageCard<MessageIndex>?
    }

    /**
     * @param index
     */
    override fun setPosition(index: Int) {
        // Only a dismissal of the current card's type hides it. The whole view goes GONE only once
        // MessageCenter reports zero messages.
        if (currentCard != null && currentCard?.getMessageType() == index) {
            currentCard?.hideCard()
            if (MessageCenter.instance.messageCount == 0) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * 优先级
     */
    override fun getPriority(): Int {
        // A hidden card reports priority 0, so any message index of 0 or more passes the check in
        // setIndex.
        if (currentCard != null && currentCard!!.visibility == View.GONE) {
            return 0
        }
        return currentCard?.getMessageType() ?: 0
    }

    @Subscribe
    fun onMoreMessage(action: ExpandFlag) {
        view.setMoreMessageCardState(action.expanded)
    }

    /**
     * TipState is what a home card posts when tapped with more than one message, so the home card
     * area hides.
     */
    @Subscribe
    fun onMessageHallEnter(action: TipState) {
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        }
    }

    /**
     * Shows the view again if MessageCenter still holds messages, then stops MessageCenter's
     * handlers.
     */
    @Subscribe
    fun onMessageCardEnter(action: RouteState) {
        MessageCenter.instance.setListener(this)
        if (MessageCenter.instance.messageCount > 0) {
            view.visibility = View.VISIBLE
        }
        MessageCenter.instance.stopAllHandlers()
    }

    /**
     * On resume a current BanMessageCard gets dismissReason called.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (currentCard is BanMessageCard) {
            (currentCard as BanMessageCard).dismissReason()
        }
    }

    /**
     * Balances the registration made in init.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Position 1 matches the containerType that getPos in BaseMessageCard reports as "home".
     */
    override fun getPosition(): Int {
        return 1
    }
}
