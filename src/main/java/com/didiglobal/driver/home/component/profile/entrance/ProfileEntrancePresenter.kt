/*
 * Decides whether the profile entrance shows a red dot, and passes home-screen events on to its
 * view. The dot is recomputed on resume, on a local broadcast with the red-dot action, and on any
 * CoreStub event, each time from two preference reads. A click in the view calls
 * postShowProfileEvent, which posts a ChipItem. The page opens only when a BadgeItem event
 * arrives. Sheet-behavior events hand their behaviors to the view so it can follow their motion.
 */
package com.didiglobal.driver.home.component.profile.entrance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.core.stub.CoreStub
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder
import com.didiglobal.driver.home.presenter.PresenterBase
import com.didiglobal.driver.home.state.SheetHolder
import com.didiglobal.driver.home.state.holder.BadgeItem
import com.didiglobal.driver.home.state.holder.ChipItem
import com.didiglobal.driver.preference.DriverPreferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileEntrancePresenter(context: Context?) : PresenterBase<ProfileEntranceView>(context), DefaultLifecycleObserver {
    private val logTag = "ProfileEntrancePresenter"
    private val redDotKeyPrefix = "flutter.Native_Entrance_RedDot_"
    private val redDotEventAction = "NewProfileEntranceRedDotEvent"
   /**
    * Ignores broadcasts with any other action, although only the red-dot action is in the filter
    * it is registered with.
    */
   private val redDotReceiver :BroadcastReceiver= object : BroadcastReceiver(){
       override fun onReceive(context: Context?, intent: Intent?) {
           DriverLogger.getInstance().logFile2("ProfileEntrancePresenter:onReceive->" + intent?.action)
           if(intent?.action== redDotEventAction){
               Log.d(logTag, "onReceive: NewProfileEntranceRedDotEvent to refresh RedDot")
               updateRedDot()
           }

       }
   }
    private var actionFilter = IntentFilter().apply {
        addAction(redDotEventAction)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updateRedDot()
      Log.d(logTag, "onResume: needshow redDot :"+shouldShowRedDot())
    }

    /**
     * With no view attached this does nothing, so calls before binding or after teardown have no
     * effect.
     */
    fun updateRedDot(){
        view?.setRedDotVisible(shouldShowRedDot())
    }

    /**
     * True if the flag stored under the prefix plus the current driver id is set, or if the unread
     * message count is nonzero; for example, flag false and count 3 gives true.
     */
    private fun shouldShowRedDot(): Boolean {
        return (ImConfigPreferences.getInstance().getBoolean2(
                redDotKeyPrefix+ DriverPreferences.getInstance().getDriverId(), false)||(DriverPreferences.getInstance().unreadMsgCount)!=0)
    }
   @Subscribe
    fun refreshRedDot( action: CoreStub){
       updateRedDot()
    }


    @Subscribe
    fun OnIncomeTopSheetBindBehavior(action: SheetHolder) {
        view?.setIncomePanelListener(action.sheetBehavior)
    }
    @Subscribe
    fun OnBottomSheetBehaviorAction(action: BottomBehaviorHolder) {
        view?.setBottomSheetListener(action.behavior)
    }
    fun postShowProfileEvent() {
        EventBus.getDefault().post(ChipItem())
    }

    @Subscribe
    fun onAllowShowProfilePage(action: BadgeItem) {
        view?.openProfilePage()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LocalBroadcastManager.getInstance(context).registerReceiver(redDotReceiver,actionFilter)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters both channels so neither keeps delivering to this presenter after it is
     * destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(redDotReceiver)
        EventBus.getDefault().unregister(this)
    }



}
