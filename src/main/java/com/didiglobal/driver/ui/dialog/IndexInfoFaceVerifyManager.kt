/*
 * A process-wide singleton shows the home-page face-verification popup from a `FaceVerifyPopup`
 * and tracks its lifecycle. `execute()` builds a fresh popup when it receives new non-null data.
 * It dismisses the popup when the data turns null while the popup is showing. `pendingData`
 * remembers the last shown data, so a repeated delivery of equal data is ignored until `dismiss()`
 * clears it. While a popup is up, a `SwitchController` listener is registered; it hides the
 * loading indicator on any active change and dismisses the popup when active becomes true.
 * `verifyResult` is filled from `TextFlagHolder` EventBus events and reset on each execute, verify
 * click and dismiss.
 */
package com.didiglobal.driver.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.app.SwitchControllerService
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.TextFlagHolder
import com.didiglobal.driver.common.router.Router
import com.didiglobal.driver.core.support.router.GlobalFaceRouterHandler
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData.CloseButton
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData.FaceVerifyPopup
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData.VerifyButton
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页人脸认证弹窗
 */
class IndexInfoFaceVerifyManager {

    companion object {
        val TAG = "IndexInfoFaceVerifyManager"

        /**
         * Backed by `SingletonHolder`, so the manager, and with it the EventBus registration, is
         * created on first access.
         */
        val instance: IndexInfoFaceVerifyManager
            get() = SingletonHolder.manager
    }

    object SingletonHolder {
        val manager = IndexInfoFaceVerifyManager()
    }

    private var popup: BottomPopupWindow? = null

    var verifyResult: String? = null
        private set

    private var pendingData: FaceVerifyPopup? = null

    init {
        // The subscription starts at construction, so results posted before any popup is shown
        // still update `verifyResult`.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun faceVerifyResult(action: TextFlagHolder) {
        verifyResult = action.text
    }


    fun execute(ctx: Context, data: FaceVerifyPopup?) {
        DriverLogger.getInstance().logFile2(IndexInfoFaceVerifyManager.TAG,"execute data = $data")
        verifyResult = null
        // Uses `equals`: if equal data arrives twice while shown, the second call does nothing;
        // after a dismiss `pendingData` is null, so the same data shows again.
        val needShow = (data != null && data != pendingData)
        DriverLogger.getInstance().logFile2(IndexInfoFaceVerifyManager.TAG,"execute needShow = $needShow")
        if (needShow) {
            showDialog(ctx, data!!)
        } else if (popup?.isShowing == true && data == null) {
            dismiss()
        }
    }

    private fun dismiss() {
        DriverLogger.getInstance().logAndTrack("IndexInfoFaceVerifyDialog dismiss")
        // The listener is removed before `popup` is cleared, so no state change reaches a
        // discarded dialog.
        SwitchController.getInstance().removeStateListener(statusListener)
        popup?.dismiss()
        popup = null
        pendingData = null
        verifyResult = null
    }

    private fun showDialog(context: Context, data: FaceVerifyPopup) {
        DriverLogger.getInstance().logAndTrack("IndexInfoFaceVerifyDialog show")

        // Recorded before building, so the `execute` check compares later calls against this data.
        pendingData = data

        // An older popup, if any, is closed before the reference is replaced.
        popup?.dismiss()

        val bottomPopupWindow = BottomPopupWindow(context)
        popup = bottomPopupWindow
        bottomPopupWindow.setCancelable(false)
        // Title and content are each optional; blank values leave that part of the popup unset.
        if (!TextUtils.isEmpty(data.title)) {
            bottomPopupWindow.setTitleWithAction(true, data.title, false)
        }
        if (!TextUtils.isEmpty(data.content)) {
            bottomPopupWindow.setContentView(buildContentView(context, data.content))
        }
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        builder.withUnionStyle(2)

        // A button is configured only when its server data is present, so the group may hold zero,
        // one or two buttons.
        data.verify?.let {
            builder.withButton1Config(it.text, createVerifyClickListener(context, it))
        }

        data.close?.let {
            builder.withButton2Config(it.text, createEndOffClickListener(context, it))
        }

        bottomPopupWindow.setButton(builder.build())

        bottomPopupWindow.show()

        // Registered only after the popup is shown; `dismiss()` removes it.
        SwitchController.getInstance().addStateListener(statusListener)
    }

    // Closes the dialog once the driver has gone offline
    private val statusListener = object : SwitchControllerService.StateListener {
        // The loading shown by `onEndOffClick` is cleared on every change; the popup itself is
        // dismissed only when `isActive` is true.
        override fun onActiveChanged(isActive: Boolean) {
            DriverLogger.getInstance().logFile2(TAG,"ICarStatusListener onEndOff")
            LoadingManager.getInstance().dismiss()
            if (isActive) {
                dismiss()
            }
        }

        override fun onEnabledChanged(isActive: Boolean) {}
    }


    private fun buildContentView(context: Context, content: String): View {
        return GlobalTextView(context).apply {
            text = content

            setGlobalTextStyle(GlobalTextStyle.DF3)
            // The padding in dp (16 left/right, 7 top, 14 bottom) is converted to pixels.
            setPadding(ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(7f), ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(14f))
        }
    }


    private fun createVerifyClickListener(context: Context, data: VerifyButton): View.OnClickListener {
        return View.OnClickListener { onVerifyClick(data, context, it) }
    }

    private fun onVerifyClick(data: VerifyButton, context: Context, view: View) {
        DriverLogger.getInstance().logFile2(TAG,"Verify Click")
        // Clears any earlier result so that only a `TextFlagHolder` event after this click fills
        // it.
        verifyResult = null
        val params = Bundle()
        params.putString(GlobalFaceRouterHandler.sessionIdKey, data.sessionId)
        params.putInt(GlobalFaceRouterHandler.bizCodeKey, data.bizCode)
        Router.open(context, data.action, params)
    }

    private fun createEndOffClickListener(context: Context, data: CloseButton): View.OnClickListener {
        return View.OnClickListener { onEndOffClick(context, data, it) }
    }

    private fun onEndOffClick(context: Context, data: CloseButton, view: View) {
        DriverLogger.getInstance().logFile2(TAG,"EndOff Click")
        // This loading indicator stays up until the state listener's `onActiveChanged` dismisses
        // it.
        LoadingManager.getInstance().showWithResId(context, true, R.string.driver_sdk_loading)
        Router.open(context, data.action, null as Bundle?)
    }

}
