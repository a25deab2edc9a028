/*
 * Ties the card view to the shared CardViewManager and to two sources of toggle requests. When
 * state is restored, it attaches the view to the manager, starts the manager, subscribes to
 * EventBus and registers a local receiver for the change-cards action. onDestroy2 undoes all three
 * registrations. A broadcast first stores the requested visibility as an override and then toggles
 * the view. A CardViewConfig event toggles the view without changing any stored state.
 */
package com.didiglobal.driver.component.cardviewnew

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.map.sdk.homepage.cards.BroadcastActions
import com.didiglobal.driver.common.mvp.BasePresenter
import com.didiglobal.homepage.widget.cardview.CardViewManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CardsComponentPresenter(private val hostContext: Context) :
    BasePresenter<CardsComponentView>(hostContext) {

    // Stores the requested card state and collapses or expands the cards accordingly
    private var receiver = object : BroadcastReceiver() {
        // A null context or intent is ignored, so no visibility is stored and the view is not
        // toggled.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }

            if (intent == null) {
                return
            }

            when (intent.action) {
                BroadcastActions.INSTANCE.actionChangeCards -> {
                    // A missing extra reads as false.
                    val isShow =
                        intent.getBooleanExtra(BroadcastActions.INSTANCE.extraIsShow, false)
                    // toggleCardView chooses collapse or expand from
                    // CardViewManager2.instance.isVisible, so the override is written before the
                    // toggle.
                    CardViewManager2.instance.setOverrideVisible(isShow)
                    view.toggleCardView()
                }
            }
        }
    }


    override fun onRestoreState2(bundle: Bundle?) {
        super.onRestoreState2(bundle)
        // The view is handed to the manager as parent before onCreate runs.
        CardViewManager.getInstance(hostContext).setViewParent(view)
        CardViewManager.getInstance(hostContext).onCreate()
        EventBus.getDefault().register(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastActions.INSTANCE.actionChangeCards)
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(receiver, intentFilter)
    }

    /**
     * Any posted CardViewConfig toggles the view; the event's fields are never read.
     */
    @Subscribe
    fun collapseView(action: CardViewConfig) {
        view.toggleCardView()
    }

    override fun onHide() {
        super.onHide()
        CardViewManager.getInstance(hostContext).onResume()
    }

    override fun onPause2() {
        super.onPause2()
        CardViewManager.getInstance(hostContext).onPause()
    }

    /**
     * Mirrors each registration in onRestoreState2; the receiver is unregistered with the same
     * instance it was registered with.
     */
    override fun onDestroy2() {
        EventBus.getDefault().unregister(this)
        CardViewManager.getInstance(hostContext).onDestroy()
        LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(receiver)
        super.onDestroy2()
    }

}
