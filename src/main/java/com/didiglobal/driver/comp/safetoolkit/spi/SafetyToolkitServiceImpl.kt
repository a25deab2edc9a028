/*
 * Implements BubbleService for the safety toolkit and uses its generically named methods for
 * specific JSON push payloads. setTitle builds an auto-record or cancel-order bottom popup,
 * setContent builds a dash cam installation confirmation, and setSubtitle updates the bubble
 * model's dash cam state. The other overrides delegate: tip show and dismiss go through
 * SafeToolkitRepository.requestDetail, fragments and presenters come from fixed classes, and show
 * opens location sharing. Popups are built only while ActivityHelper's current activity is alive,
 * and each companion button handler dismisses its popup before acting.
 */
package com.didiglobal.driver.comp.safetoolkit.spi

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.didi.safetoolkit.tracker.SfEventTracker
import com.didichuxing.driver.sdk.app.ActivityHelper
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.SafetyComponent
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.bubble.serving.SafeBubbleServingFactory
import com.didiglobal.driver.comp.safetoolkit.model.SFAutoRecordResult
import com.didiglobal.driver.comp.safetoolkit.model.TripRecordPushModel
import com.didiglobal.driver.comp.safetoolkit.support.Marker
import com.didiglobal.kotlinext.json.JsonUtil
import com.didiglobal.safetyToolkit.BubbleManager2
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareLocationController
import com.didiglobal.safetyToolkit.model.DashCamInstallConfirm
import com.didiglobal.safetyToolkit.model.DashCamNotice
import com.didiglobal.safetyToolkit.sfcard.SFCardFragment
import com.didiglobal.safetyToolkit.sfcard.SFGuidePanel
import com.didiglobal.safetyToolkit.share.SFShareChannelActivity
import com.didiglobal.safetyToolkit.trip.end.TripEndViewFactory
import com.didiglobal.service_api.bridge.PageOpenerWrapper
import com.didiglobal.service_api.bubble.BubbleService
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

@AutoRegister
class SafetyToolkitServiceImpl : BubbleService {

    override fun isShowing(): Boolean {
        // Showing is inferred from whether the repository holds a latest detail.
        return SafeToolkitRepository.getLatestDetail() != null
    }

    override fun showTip(s: String?) {
        val context = ActivityHelper.getInstance().currentActivity
        // The check isFinishing == false is also false when there is no current activity, so a
        // null activity skips the request.
        if (context?.isFinishing == false) {
            SafeToolkitRepository.requestDetail(null)
        }
    }

    override fun dismiss() {
        // This makes the same request as showTip, without the activity check.
        SafeToolkitRepository.requestDetail(null)
    }

    override fun getDialogFragment(): DialogFragment? {
        // Each call returns a new fragment instance.
        return SFCardFragment()
    }

    override fun getBackgroundFragment(): DialogFragment? {
        return SFGuidePanel()
    }

    override fun show(context: Context?) {
        // With the flag on, the share settings route is opened through PageOpenerWrapper;
        // otherwise the contact selection activity is started. A null context does nothing in
        // either branch.
        if (ShareLocationController.isFlutterPersonCenterShareToggleOn()) {
            context?.let {
                PageOpenerWrapper.getInstance()
                    .openPage(it, "/share_setting_page")
            }
        } else {
            context?.run {
                startActivity(SFShareChannelActivity.createContactTargetIntent(this))
            }
        }
    }

    override fun getPresenter(targetType: Int): SafetyComponent<*, *> {
        // A new factory is created per call, keyed by the target type.
        return SafeBubbleServingFactory(targetType)
    }


    override fun getDefaultPresenter(): SafetyComponent<*, *> {
        return TripEndViewFactory()
    }

    override fun setTitle(s: String?) {
        val context = ActivityHelper.getInstance().currentActivity
        // Popups need a live activity, so with no activity or a destroyed or finishing one the
        // push is dropped.
        if (context == null || context.isDestroyed || context.isFinishing) return
        val pushModel: TripRecordPushModel? =
            JsonUtil.fromJson(s, TripRecordPushModel::class.java)
        // JSON that does not parse yields null and is ignored.
        if (pushModel == null) return
        // Type "2" shows the auto-record popup and "3" the cancel-order popup; any other type,
        // including an empty one, shows nothing.
        if (!TextUtils.isEmpty(pushModel.type) && pushModel.type == "2") {
            showAutoRecordPopup(context, pushModel)
        } else if (!TextUtils.isEmpty(pushModel.type) && pushModel.type == "3") {
            showCancelOrderPopup(context, pushModel)
        }
    }

    private fun showAutoRecordPopup(
        context: Activity,
        pushModel: TripRecordPushModel
    ) {

        val dialog = BottomPopupWindow(context)
        // The title row has a close action that tracks a click and sends closeButtonActionId to
        // the server; the handler returns false.
        dialog.setTitleWithAction(
            true,
            pushModel.title,
            true,
            { _ ->
                SfEventTracker.create("ibt_gd_safety_openautorecord_close_ck").send()
                setAutoVoiceAction(pushModel.closeButtonActionId)
                false
            },
            false
        )

        // Body text has 16dp side padding and 10dp bottom padding, with 16sp grey text aligned
        // top-start.
        val content = TextView(context)
        val horizontalPadding =
            (ScreenUtils.dpToPx(16f))
        content.setPadding(
            horizontalPadding, 0, horizontalPadding,
            ScreenUtils.dpToPx(10f)
        )
        content.textSize = 16f
        content.setTextColor(ActivityCompat.getColor(context, R.color.sf_color_666666))
        content.gravity = Gravity.START or Gravity.TOP
        content.text = pushModel.content
        dialog.setContentView(content)
        // allOrderButton enables auto voice config through onAllOrderClicked, thisOrderButton
        // requests the detail with argument 1, and union style 2 is passed to the group.
        val buttons = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
            .withButton1(
                pushModel.allOrderButton
            ) { view ->
                onAllOrderClicked(
                    dialog,
                    view
                )
            }
            .withButton2(
                pushModel.thisOrderButton
            ) { view ->
                onThisOrderClicked(
                    dialog,
                    view
                )
            }
            .withUnionStyle(2)
            .build()
        dialog.setButton(buttons)
        dialog.show()
        // The exposure event is sent only after show().
        SfEventTracker.create("ibt_gd_safety_openautorecord_sw").send()
    }

    private fun showCancelOrderPopup(
        context: Activity,
        pushModel: TripRecordPushModel
    ) {

        val dialog = BottomPopupWindow(context)
        // Unlike the auto-record popup, this title has no close action.
        dialog.setTitleWithAction(true, pushModel.title, false, null, false)


        // Same body layout as the auto-record popup, but built with GlobalTextView.
        val content = GlobalTextView(context)
        val horizontalPadding =
            (ScreenUtils.dpToPx(16f))
        content.setPadding(
            horizontalPadding, 0, horizontalPadding,
            ScreenUtils.dpToPx(10f)
        )
        content.textSize = 16f
        content.setTextColor(ActivityCompat.getColor(context, R.color.sf_color_666666))
        content.gravity = Gravity.START or Gravity.TOP
        content.text = pushModel.content
        dialog.setContentView(content)
        // thisOrderButton goes to onThisOrderSelected, and cancelOrderButton goes to
        // onCloseClicked, which sends closeButtonActionId just as the auto-record popup's close
        // icon does.
        val buttons = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
            .withButton1(
                pushModel.thisOrderButton
            ) { view ->
                onThisOrderSelected(
                    dialog,
                    view
                )
            }
            .withButton2(
                pushModel.cancelOrderButton
            ) { view ->
                onCloseClicked(
                    dialog,
                    pushModel, view
                )
            }
            .withUnionStyle(2)
            .build()
        dialog.setButton(buttons)
        dialog.show()
        // Uses the same exposure event name as the auto-record popup.
        SfEventTracker.create("ibt_gd_safety_openautorecord_sw").send()
    }

    override fun setContent(s: String?) {
        // Any exception while parsing or building the popup is logged to file and swallowed.
        try {
            val activity = ActivityHelper.getInstance().currentActivity
            // The popup appears only on a live activity whose device supports a dash cam according
            // to AppInfoUtil.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing
                && AppInfoUtil.isDashCamSupported(activity)
            ) {
                // A null parse result returns early without a popup.
                val notice = JsonUtil.fromJson(s, DashCamInstallConfirm::class.java)
                    ?: return

                val dialog = BottomPopupWindow(activity)
                dialog.setTitle(notice.title)

                // Confirm starts the installation request; cancel only dismisses.
                val buttons = GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
                    .withButton1(notice.confirm) { view ->
                    onDashCamConfirmClicked(
                        activity,
                        dialog,
                        notice,
                        view
                    )
                }
                    .withButton2(notice.cancel) { view -> onDismissClicked(dialog, view) }
                    .build()

                dialog.setButton(buttons)
                dialog.show()
            }
        } catch (ex: Exception) {
            DriverLogger.getInstance().logFile2("handle dash cam install notice err")
        }

    }

    override fun setSubtitle(s: String?) {
        // A null or empty payload leaves the bubble untouched.
        if (s.isNullOrEmpty()) return
        try {
            val model = BubbleManager2.copyBubbleModel()
            // Works on a copy of the bubble model, and only when that copy is in dash cam display
            // mode; the copy is written back at the end.
            if (model.isDashcamDisplay()) {
                val notice = JsonUtil.fromJson(s, DashCamNotice::class.java)

                // With the dash cam on, button status is 2 if sharing is enabled, else 1, and dash
                // cam status is 2. Off or unparseable gives dash cam status 3 and button status 4.
                // For example, on with sharing disabled gives button 1 and dash cam 2.
                if (notice != null && notice.isDashcamOn()) {
                    model.setButtonStatus(if (model.isShareEnabled()) 2 else 1)
                    model.setDashcamStatus(2)
                } else {
                    model.setDashcamStatus(3)
                    model.setButtonStatus(4)
                }

                // Until this save-and-post, the changes above exist only on the copy.
                BubbleManager2.saveAndPostBubble(model)
            }
        } catch (e: Exception) {
            DriverLogger.getInstance().logFile2("parse dash cam notice data err")
        }
    }

    companion object {

        private fun onThisOrderSelected(
            dialog: BottomPopupWindow,
            view: View
        ) {
            // Same steps as onThisOrderClicked: dismiss, request the detail with argument 1, then
            // track.
            dialog.dismiss()
            SafeToolkitRepository.requestDetail(null, 1)
            SfEventTracker.create("ibt_gd_safety_openautorecord_theorder_ck")
                .send()
        }

        private fun onCloseClicked(
            dialog: BottomPopupWindow,
            pushModel: TripRecordPushModel, view: View
        ) {
            dialog.dismiss()
            SfEventTracker.create("ibt_gd_safety_openautorecord_close_ck")
                .send()
            // The close action id is sent after dismissal; the reply is handled in
            // setAutoVoiceAction.
            setAutoVoiceAction(pushModel.closeButtonActionId)

        }

        private fun onAllOrderClicked(
            dialog: BottomPopupWindow,
            view: View
        ) {
            dialog.dismiss()
            // Auto voice config is enabled quietly with a null callback, so no result is observed
            // here.
            SafetyToolkitApi.setAutoVoiceConfigQuiet(true, null)
            SfEventTracker.create("ibt_gd_safety_openautorecord_all_ck")
                .send()
        }

        private fun onThisOrderClicked(
            dialog: BottomPopupWindow,
            view: View
        ) {
            dialog.dismiss()
            SafeToolkitRepository.requestDetail(null, 1)
            SfEventTracker.create("ibt_gd_safety_openautorecord_theorder_ck")
                .send()
        }


        private fun setAutoVoiceAction(actionId: String?) {
            // A successful reply posts a Marker event; errors are ignored.
            SafetyToolkitApi.sendAutoVoiceAction(
                actionId,
                object : ResponseListener<SFAutoRecordResult> {
                    override fun onSuccess(id: String, result: SFAutoRecordResult?) {
                        EventBus.getDefault().post(Marker())
                    }

                    override fun onError(id: String, response: NBaseResponse) {
                    }
                })
        }


        private fun onDashCamConfirmClicked(
            activity: Activity,
            dialog: BottomPopupWindow,
            notice: DashCamInstallConfirm,
            view: View
        ) {
            // The loading overlay is shown with resource id 0 and is dismissed in both response
            // paths.
            LoadingManager.getInstance().showWithResId(activity, false, 0)
            SafetyToolkitApi.confirmInstallation(object : ResponseListener<NBaseResponse> {
                override fun onSuccess(url: String?, response: NBaseResponse?) {
                    LoadingManager.getInstance().dismiss()
                    // errno 0 dismisses the popup and opens notice.url if it is non-empty. A
                    // non-zero errno toasts errmsg, and a null response or empty errmsg toasts the
                    // generic network error. For example, errno 5 with an empty errmsg shows
                    // network_err and keeps the popup open.
                    var err: String? = null
                    if (response != null) {
                        if (response.errno == 0) {
                            dialog.dismiss()
                            if (!TextUtils.isEmpty(notice.url)) {
                                ActivityHelper.getInstance().openPage(activity, notice.url)
                            }
                            return
                        } else {
                            err = response.errmsg
                        }
                    }
                    if (TextUtils.isEmpty(err)) {
                        err = activity.getString(R.string.network_err)
                    }
                    if (err != null) {
                        ToastUtils.showLongToast(err)
                    }
                }

                override fun onError(url: String?, response: NBaseResponse) {
                    LoadingManager.getInstance().dismiss()
                    // Transport errors show the network toast and leave the popup open.
                    ToastUtils.showLongResToast(R.string.network_err)
                }
            })

        }

        private fun onDismissClicked(dialog: BottomPopupWindow, view: View) {
            dialog.dismiss()
        }
    }


}
