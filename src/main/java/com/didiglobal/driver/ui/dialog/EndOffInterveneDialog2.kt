/*
 * Shows a bottom popup that must be answered, built from an `OffInterveneData` with a content text
 * and two buttons. The left button posts a `PlaceholderAd` event on the default EventBus and
 * dismisses. The right button calls `CarStatusManager.endOff(0)` and dismisses. Showing the popup
 * and tapping either button also send a tracking event with the home page's `dispatchState`, once
 * `HomePageController` is ready. Callers construct the dialog and then call `show()`.
 */
package com.didiglobal.driver.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.map.sdk.homepage.HomePageController
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.PlaceholderAd
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.online.NSetOnlineStatusResponse
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import org.greenrobot.eventbus.EventBus

class EndOffInterveneDialog2(private val mContext: Context, data: NSetOnlineStatusResponse.OffInterveneData) {
    /**
     * Created with the dialog and reused by `show()` and both click handlers; no new popup is
     * built per show.
     */
    private val popup: BottomPopupWindow = BottomPopupWindow(mContext)

    init {
        val contentView =
            View.inflate(mContext, R.layout.dialog_end_off_intervene_dispatch, null)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        val btnGroup = contentView.findViewById<GlobalButtonGroup>(R.id.btnGroup)
        tvContent.text = data.content
        btnGroup.button1Text = data.leftButton
        btnGroup.button2Text = data.rightButton
        btnGroup.button1Listener = View.OnClickListener { onOnlineClicked(it) }
        btnGroup.button2Listener = View.OnClickListener { onOfflineClicked(it) }
        popup.setContentView(contentView)
        // The popup is non-cancelable, so the button handlers are the paths in this class that
        // dismiss it.
        popup.setCancelable(false)
    }



    private fun onOnlineClicked(view: View) {

        // Tracking waits for the controller to be ready, but the event post and dismissal below
        // run at once and do not wait for it.
        HomePageController.whenReady {
            trackOnline(it)
        }

        EventBus.getDefault().post(PlaceholderAd())
        popup.dismiss()
    }



    private fun onOfflineClicked(view: View) {

        HomePageController.whenReady {
            trackOffline(it)
        }

        // The argument is passed as a fixed 0.
        CarStatusManager.getInstance().endOff(0)
        popup.dismiss()
    }

    fun show() {
        popup.show()
        // The popup is shown first; the show event is tracked only when the controller becomes
        // ready, which may be later.
        HomePageController.whenReady { trackShown(it) }
    }


    private fun trackOnline(controller: HomePageController) {
        val dispatchState = controller.dispatchState

        OmegaUtil.trackGoOfflineCardClick(dispatchState, "online")
    }

    private fun trackOffline(controller: HomePageController) {
        val dispatchState = controller.dispatchState

        OmegaUtil.trackGoOfflineCardClick(dispatchState, "offline")
    }

    private fun trackShown(controller: HomePageController) {
        val dispatchState = controller.dispatchState
        OmegaUtil.trackGoOfflineCardShow(dispatchState)
    }
}
