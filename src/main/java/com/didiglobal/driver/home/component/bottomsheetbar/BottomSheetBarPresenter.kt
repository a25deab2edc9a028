/*
 * Registers with EventBus between its lifecycle owner's create and destroy. It only receives a
 * BottomBehaviorHolder posted while registered, and passes that holder's behavior to the title bar
 * view.
 */
package com.didiglobal.driver.home.component.bottomsheetbar

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder
import com.didiglobal.driver.home.presenter.PresenterBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BottomSheetBarPresenter(context: Context?) : PresenterBase<BottomSheetBarView>(context), DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onReceiveBottomSheetBehaviorAction(bottomSheetBehaviorAction: BottomBehaviorHolder) {
        // The event is dropped when no view is attached.
        view?.bindBehavior(bottomSheetBehaviorAction.behavior)
    }
}
