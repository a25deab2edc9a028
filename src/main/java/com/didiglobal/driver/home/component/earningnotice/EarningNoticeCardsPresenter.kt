/*
 * Turns push messages, Flutter callbacks and home events from the default EventBus into card
 * actions, and receives them only between onCreate and onDestroy of its lifecycle owner. Resume
 * and pause flip the visible flag, which controls whether the card can be shown and whether
 * SheetState is posted. Push data and retries go to Flutter through EarningNoticeBridge. Show and
 * hide act on the view and then post a PageEvent with the new state.
 */
package com.didiglobal.driver.home.component.earningnotice

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.home.component.earningnotice.channel.bridge.EarningNoticeBridge
import com.didiglobal.driver.home.component.earningnotice.event.FlutterEvent
import com.didiglobal.driver.home.component.earningnotice.event.PageEvent
import com.didiglobal.driver.home.component.earningnotice.event.PushMessage
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.state.SheetState
import com.didiglobal.driver.home.state.holder.GridItem
import com.didiglobal.driver.home.state.holder.StepItem
import com.didiglobal.driver.home.state.holder.TagItem
import com.didiglobal.driver.home.state.holder.ToastItem
import com.didiglobal.service_api.bridge.MessagePresenterWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EarningNoticeCardsPresenter(context: Context) : PresenterBase<EarningNoticeCardsView>(context), DefaultLifecycleObserver {

    private val tag = "EarningNoticeCardsPresenter"
    /**
     * True only between onResume and onPause; while it is false, events can neither show the card
     * nor post SheetState.
     */
    private var visible = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBus.getDefault().register(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Log.d(tag, "onResume: HomePageOnResume")
        visible = true
        MessagePresenterWrapper.getInstance().showTip("HomePageOnResume")
        requestRefresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        visible = false
        hideTopMessage()
        Log.d(tag, "onPause: HomePageOnPause")
        MessagePresenterWrapper.getInstance().showTip("HomePageOnPause")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun receiveEarningNoticePush(event: PushMessage) {
        Log.d(tag, "receiveEarningNoticePush: ${event.pushMsg}")
        EarningNoticeBridge.pushCards(event.pushMsg)
        requestRefresh()
    }

    @Subscribe
    fun receiveFlutterEvent(event: FlutterEvent) {
        Log.d(tag, "receiveFlutterEvent: ${event.playCards}")
        // FlutterEvent(true) comes from the handler's pushPage and false from didPop; true only
        // posts StepItem, and the card is shown only on a ToastItem that arrives while visible.
        if (event.playCards) {
            EventBus.getDefault().post(StepItem())
        } else {
            hideTopMessage()
        }
    }

    @Subscribe
    fun showFlutterCardNow(event: ToastItem) {
        if (visible) {
            showTopMessage()
            Log.d(tag, "showFlutterCardNow: ShowTopMessageAction")
        }
    }

    @Subscribe
    fun retryShowFlutterCard(event: TagItem) {
        // A null message makes the bridge send an empty map to Flutter, so this asks for the cards
        // again without new data, and does nothing while the account perception switch is off.
        EarningNoticeBridge.pushCards(null)
        Log.d(tag, "retryShowFlutterCard: TopMessageRetryAction")
    }

    @Subscribe
    fun avoidCardsOverlay(event: GridItem) {
        EarningNoticeBridge.hideCards(null)
        Log.d(tag, "avoidCardsOverlay: HideTopMessageAction")
    }

    fun showTopMessage() {
        view?.showFlutterCard()
        EventBus.getDefault().post(PageEvent(true))
    }

    fun hideTopMessage() {
        view?.hideFlutterCard()
        EventBus.getDefault().post(PageEvent(false))
    }

    fun requestRefresh() {
        // The switch check is the reverse of the one in EarningNoticeBridge.pushCards: with the
        // switch on, pushes go to Flutter and no SheetState is posted; with it off and the page
        // visible, pushes are dropped and SheetState is posted instead.
        if (!ApolloSwitches.getInstance().isAccountPerceptionEnabled && visible) {
            EventBus.getDefault().post(SheetState())
        }
    }
}
