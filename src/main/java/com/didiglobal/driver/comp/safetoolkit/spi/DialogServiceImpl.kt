/*
 * Implements the safety toolkit's SfDialogService for the driver app: URL opening goes through
 * ActivityHelper, confirmations are built as two-button bottom popups, and recording-state changes
 * are relayed to EventBus and preferences. Button callbacks go to private companion helpers, and
 * each helper dismisses the popup after its own action.
 */
package com.didiglobal.driver.comp.safetoolkit.spi

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.safetoolkit.api.SfDialogService
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs
import com.didiglobal.driver.comp.safetoolkit.holder.FlagHolder
import com.didiglobal.driver.comp.safetoolkit.support.Marker
import com.didiglobal.safetyToolkit.BubbleManager2
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import org.greenrobot.eventbus.EventBus

@AutoRegister
class DialogServiceImpl : SfDialogService {

    override fun getAppPackage() : String {
        return "com.didiglobnal.driver"
    }

    override fun openUrl(url: String?) {
        // A null or empty URL falls back to the law URL in a copy of the current bubble model; if
        // the model, its data or that URL is null, nothing is opened.
        if (url.isNullOrEmpty()) {
            val b = BubbleManager2.copyBubbleModel()
            b?.also {
                b.run {
                    val url = data?.recordVoiceBean?.lawUrl
                    url?.also {
                        ActivityHelper.getInstance().openPage(DriverApplication.getInstance(), it)
                    }

                }
            }

        } else {
            ActivityHelper.getInstance().openPage(DriverApplication.getInstance(), url)
        }
    }

    override fun showConfirmDialog(
            activity: FragmentActivity,
            title: String,
            content: String,
            posText: String,
            negText: String,
            positiveBtnListener: View.OnClickListener
    ) {
        val dialog = BottomPopupWindow(activity)
        dialog.setTitle(content)
        // Button1 shows posText and runs the positive listener before dismissing; button2 shows
        // negText and only dismisses.
        val buttons = GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
                .withButton1(posText
                ) { view ->
                    onPositiveClicked(
                            positiveBtnListener, dialog, view
                    )
                }
                .withButton2(negText
                ) { view ->
                    onNegativeClicked(
                            dialog, view
                    )
                }
                .build()
        dialog.setButton(buttons)
        dialog.show()
    }


    override fun onRecordStateChanged(show: Boolean) {
        // Posted sticky so subscribers that register later still get the latest recording flag;
        // each start or stop replaces the previous sticky FlagHolder.
        EventBus.getDefault().postSticky(FlagHolder(show))
        if (show) {
            // Only when recording starts: the device id is saved as the recording oid, which
            // TripRecordingServiceImpl.getTip reads back, and a Marker event follows the sticky
            // flag.
            SafetyToolkitPrefs.getPreferences().setRecordingOid(AppInfoProxy.getInstance().deviceId)
            EventBus.getDefault().post(Marker())
        }
    }

    override fun setAutoRecordEnabled(addCustomTemp: Boolean) {
        // The flag is passed unchanged to SafetyToolkitApi's auto voice config.
        SafetyToolkitApi.setAutoVoiceConfig(addCustomTemp)
    }



    companion object {

        private fun onPositiveClicked(positiveBtnListener: View.OnClickListener, dialog: BottomPopupWindow, view: View) {
            // The listener receives null rather than the clicked view, and the popup closes only
            // after the listener returns, so a listener that throws leaves it open.
            positiveBtnListener.onClick(null)
            dialog.dismiss()
        }

        private fun onNegativeClicked(dialog: BottomPopupWindow, view: View) {
            dialog.dismiss()
        }
    }
}
