/*
 * Drives the reset button's visibility from EventBus events. The presenter subscribes when it is
 * built, shows the button once the map reports ready, copies the visible flag of each card status
 * event onto the button, and unsubscribes when its lifecycle owner is destroyed.
 */
package com.didiglobal.driver.home.component.reset

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.map.sdk.homepage.cards.CardsStatusEvent
import com.didiglobal.driver.base.holder.MapReadyEvent
import com.didiglobal.driver.home.presenter.PresenterBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ResetPresenter(context: Context) :
    PresenterBase<ResetView>(context),
    DefaultLifecycleObserver {

    /**
     * Registration happens at construction, not in a lifecycle callback, so only onDestroy undoes
     * it; the isRegistered check keeps EventBus from rejecting a second registration.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onMapReady(event: MapReadyEvent?) {
        view.setResetVisible(true)
    }

    @Subscribe
    fun onResetShow(event: CardsStatusEvent?) {
        // A null event leaves the button as it is.
        event?.let {
            view.setResetVisible(it.visible)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
