/*
 * Drives the message hall view from EventBus events. A TipState opens the hall with the messages
 * held by MessageCenter. An AlertState closes it and posts RouteState. A down-touch on the home
 * screen lets the view decide whether to close. The presenter registers itself with EventBus when
 * constructed and unregisters in onDestroy, so it keeps receiving events until a lifecycle it
 * observes is destroyed. Once the hall is opened, the presenter is MessageCenter's listener, and
 * setIndex and setPosition forward live additions and removals to the view.
 */
package com.didiglobal.driver.home.component.message.hall

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didiglobal.driver.home.component.message.base.MessageCardCallback
import com.didiglobal.driver.home.component.message.base.MessageIndex
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.home.component.message.model.PushDataMessage
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.state.AlertState
import com.didiglobal.driver.home.state.MotionEventHolder
import com.didiglobal.driver.home.state.RouteState
import com.didiglobal.driver.home.state.TipState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class MessageHallPresenter(context: Context) : PresenterBase<MessageHallView>(context), DefaultLifecycleObserver,
        MessageCardCallback {

    /**
     * The guard avoids registering twice, which EventBus rejects with an exception for the same
     * subscriber.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setIndex(message: MessageIndex) {
        view.addMessage(message)
    }

    override fun setPosition(position: Int) {
        view.removeMessage(position)
    }

    val isVisible: Boolean
        get() = view.visibility == View.VISIBLE

    override fun getPosition(): Int {
        return 2
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getPriority(): Int {
        return 0
    }

    @Subscribe
    fun onEnterMessageHall(action: TipState) {
        // With nothing to show, the hall is closed instead of opened. The AlertState also reaches
        // onExitMessageHall, which does nothing while the view is hidden.
        val messages = MessageCenter.instance.getAllMessages()
        if (messages.isEmpty()) {
            EventBus.getDefault().post(AlertState())
            return
        }
        MessageCenter.instance.setListener(this)
        var noticeData: MutableList<AnnounceMessage> = ArrayList()
        var pushDataMessage: PushDataMessage? = null
        var airportMessage: AirportQueueMessage? = null
        // Only the last PushDataMessage and the last AirportQueueMessage in the list are kept.
        // Every AnnounceMessage is kept in order. Messages of any other type are dropped.
        for (message in messages) {
            if (message is PushDataMessage) {
                pushDataMessage = message
            } else if (message is AirportQueueMessage) {
                airportMessage = message
            } else if (message is AnnounceMessage) {
                noticeData.add(message)
            }
        }
        view.updateData(airportMessage, pushDataMessage, noticeData)
    }

    @Subscribe
    fun onExitMessageHall(action: AlertState) {
        // This guard keeps repeated AlertState posts from clearing again and posting RouteState
        // again while the hall is already hidden.
        if (isVisible) {
            view.clear()
            view.visibility = View.GONE
            EventBus.getDefault().post(RouteState())
        }
    }

    @Subscribe
    fun onHomeTouchEvent(action: MotionEventHolder) {
        // Only ACTION_DOWN is forwarded, so one tap causes at most one outside-hit check.
        if (isVisible && action.event.action == MotionEvent.ACTION_DOWN) {
            view.onHomeClickEvent(action.event)
        }
    }
}
