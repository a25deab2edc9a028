/*
 * Routes the trip-sharing menu action by driver status: an online driver is sent to
 * SFSetUpGuideActivity, a driver who is not ready has location sharing started, and a driver who
 * is ready has stopShareLocation requested. The online and not-ready paths first require
 * SwitchController to be enabled; checkOnlineStatus enforces this by showing a bottom popup whose
 * confirm button starts the controller. postShareEvent is the shared follow-up: it posts a
 * Placeholder on the default EventBus and, when the center toggle is on, unregisters the
 * SafetoolkitChannelRegistrar channels. Each network callback dismisses the loading dialog shown
 * before its request and turns any failure into a network-error toast.
 */
package com.didiglobal.driver.comp.safetoolkit.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.safetoolkit.business.router.SafetyRouter
import com.didi.safetoolkit.util.SfLoadingUtils as LoadingDialogHelper
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.app.SwitchController
import com.didiglobal.driver.au.R
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitConfig
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.flutter.channel.SafetoolkitChannelRegistrar
import com.didiglobal.driver.comp.safetoolkit.router.ext.RouterAction
import com.didiglobal.driver.comp.safetoolkit.support.Placeholder
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.safetyToolkit.model.DShareLocationData
import com.didiglobal.safetyToolkit.share.SFSetUpGuideActivity
import com.didiglobal.safetyToolkit.share.ShareDispatcher
import com.didiglobal.service_api.bubble.StatusManager
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didichuxing.driver.sdk.app.AppInfoProxy
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

/**
 * 共享行程信息
 */
class SFShareMenuHandler : IRouterHandler {

    /**
     * The click callbacks live in the companion object, so they hold no handler reference and
     * receive the dialog to dismiss as an argument.
     */
    companion object {
        private fun onOnlineConfirmClick(dialog: BottomPopupWindow, v: View) {
            // 请求上线
            if (!SwitchController.getInstance().isEnabled) {
                // start is called only if the controller is still disabled at click time; the
                // popup is dismissed either way.
                SwitchController.getInstance().start()
            }
            dialog.dismiss()
        }

        private fun onOnlineCancelClick(dialog: BottomPopupWindow, v: View) {
            dialog.dismiss()
        }

        private fun onAddContactsClick(dialog: BottomPopupWindow, v: View) {
            dialog.dismiss()
            // The contact page opens on whatever activity is on top at click time, not on the
            // request's context.
            SafetyRouter.getInstance().openContactPage(ActivityHelper.getInstance().topActivity)
        }

        private fun onCancelContactsClick(dialog: BottomPopupWindow, v: View) {
            dialog.dismiss()
        }
    }

    override fun handle(request: Request, result: Result) {
        val context: Context = request.context ?: return
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }

        val params = request.extra
        SafetyToolkitApi.uploadDriverRecord(
            AppInfoProxy.getInstance().appKey, params?.getString("push_id"), RouterAction.SHARE_MENU.code
        )

        // Example: online with the controller enabled posts the event and opens the guide
        // activity. Online with it disabled posts the event, shows the go-online popup and stops.
        if (StatusManager.getInstance().isOnline) {
            postShareEvent()
            if (!checkOnlineStatus(context)) {
                return
            }
            val intent = Intent(context, SFSetUpGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else if (!StatusManager.getInstance().isReady) {
            // When the driver is neither online nor ready, an enabled controller starts location
            // sharing. A disabled one shows the popup and only posts the event.
            if (checkOnlineStatus(context)) {
                requestShareLocation(context)
            } else {
                postShareEvent()
            }
        } else {
            requestShareGuide(context)
        }
    }

    private fun postShareEvent() {
        // This runs on several paths, including after a failed online check, not only after a
        // successful request.
        EventBus.getDefault().post(Placeholder())
        if (SafeToolkitConfig.isCenterToggleEnabled()) {
            SafetoolkitChannelRegistrar.unregisterChannels()
        }
    }

    /**
     * 请求开启行程分享
     */
    private fun requestShareLocation(context: Context) {
        // Loading dialogs and popups need an activity, so a non-activity context drops the request
        // without any feedback.
        if (context !is Activity) {
            return
        }
        LoadingDialogHelper.showLoading(context, DriverApplication.getInstance().getString(R.string.sf_loading), false)
        SafetyToolkitApi.startShareLocation(object :
            ResponseListener<DShareLocationData> {
            override fun onSuccess(id: String, data: DShareLocationData?) {
                LoadingDialogHelper.dismissLoading()

                if (data != null && data.errno == 0) {
                    postShareEvent()
                    // 成功时弹共享行程弹窗
                    ShareDispatcher.dispatchShareData(data)
                } else if (data != null && data.errno == 20203) {
                    // 无可分享联系人 只弹提示弹窗
                    val dialog = BottomPopupWindow(context)
                    dialog.setTitle(R.string.sf_share_error_reason_no_contacts)
                    val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
                    // Button 1 goes through onAddContactsClick to the contact page; button 2 only
                    // dismisses the popup.
                    val configuredBuilder = builder
                        .withButton1Config(
                            context.getString(R.string.sf_trusted_contacts_add),
                            { onAddContactsClick(dialog, it) }
                        )
                        .withButton2Config(
                            context.getString(R.string.cancel),
                            { onCancelContactsClick(dialog, it) }
                        )
                    dialog.setButtonGroup(configuredBuilder.build())
                    dialog.show()
                } else {
                    // Reached for a null body or for any errno other than 0 and 20203.
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error)
                }
            }

            override fun onError(id: String, response: NBaseResponse) {
                LoadingDialogHelper.dismissLoading()
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error)
            }

        })
    }

    /**
     * 请求关闭行程分享
     */
    private fun requestShareGuide(context: Context) {
        // Uses the same activity guard as requestShareLocation, so the stop request is never sent
        // from a non-activity context.
        if (context !is Activity) {
            return
        }
        LoadingDialogHelper.showLoading(context, DriverApplication.getInstance().getString(R.string.sf_loading), false)
        SafetyToolkitApi.stopShareLocation(object : ResponseListener<NBaseResponse> {
            override fun onSuccess(id: String, response: NBaseResponse?) {
                // Success delegates to onShareResult, which still checks errno because a delivered
                // response can report failure.
                onShareResult(id, response)
            }

            override fun onError(id: String, response: NBaseResponse) {
                // On error the toast is shown before the loading dialog is dismissed, the reverse
                // of the order in onShareResult.
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error)
                LoadingDialogHelper.dismissLoading()
            }

            private fun onShareResult(id: String, response: NBaseResponse?) {
                LoadingDialogHelper.dismissLoading()
                // Only errno 0 posts the share event; a null response or any other errno shows the
                // network-error toast.
                if (response != null && response.errno == 0) {
                    postShareEvent()
                } else {
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error)
                }
            }
        })
    }

    /**
     * 是否在线
     */
    private fun checkOnlineStatus(context: Context): Boolean {
        // Returns true at once when the controller is enabled. Otherwise it shows the popup and
        // returns false, and callers then stop or fall back to postShareEvent without further UI.
        if (SwitchController.getInstance().isEnabled) {
            return true
        }
        // The popup is attached to the top activity, while its button labels are read from the
        // passed context.
        val activity: Context = ActivityHelper.getInstance().topActivity
        val dialog = BottomPopupWindow(activity)
        dialog.setTitle(R.string.sf_check_online_dialog_title)
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
        val configuredBuilder = builder
            .withButton1Config(
                context.getString(R.string.sf_check_online_dialog_confirm),
                { onOnlineConfirmClick(dialog, it) }
            )
            .withButton2Config(
                context.getString(R.string.sf_check_online_dialog_cancel),
                { onOnlineCancelClick(dialog, it) }
            )
        dialog.setButtonGroup(configuredBuilder.build())
        dialog.show()
        return false
    }

}
