/*
 * Runs the go-home address setting screen. Any setting the shared order-setting manager already
 * holds is shown at once, then the manager is asked to refresh `settingLiveData` and
 * `resultLiveData`. Picking a destination opens the suggestion search activity. When the
 * anticipatory switch is on, a class-level listener on that activity takes each chosen result,
 * asks the backend for dialog texts and shows a bottom confirmation popup over the search screen.
 * Confirming closes both screens, converts the picked POI to an `AddrInfo` and saves it through
 * `saveAddress`. The listener is set again before each launch and cleared in `onCleared`.
 */
package com.didiglobal.driver.gsui.ordersettingV2.viewmodel

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.map.sug.business.data.SugResult
import com.didi.map.sug.business.view.SugSearchActivity
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.gsui.ordersettingV2.model.AddrInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.GoHomeSettingModel
import com.didiglobal.driver.nmodel.NSugDialogBottomResponse
import com.didiglobal.driver.util.SugInfoHelper
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.popup.CutInType
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.didichuxing.driver.sdk.log.DriverLogger
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

class GoHomeSettingViewModel : BaseOrderSettingViewModel() {

    private val repository = OrderSettingManager.instance

    val settingLiveData = MutableLiveData<GoHomeSettingModel>()

    /**
     * A cached value goes straight to observers, so the screen fills without a spinner. `Loading`
     * is posted only when nothing is cached, and the fetch runs in both cases.
     */
    fun loadSetting() {
        val setting = repository.goHomeSetting
        if (setting == null) {
            resultLiveData.value = ViewState.Loading()
        } else {
            settingLiveData.value = setting
        }

        repository.fetchGoHomeSetting(settingLiveData, resultLiveData)
    }

    fun saveAddress(addrInfo: AddrInfo) {
        // `Loading` is posted before the submit, so observers see a pending state until the
        // manager reports through the same `resultLiveData`.
        resultLiveData.value = ViewState.Loading()
        repository.submitGoHomeAddress(addrInfo, null, settingLiveData, resultLiveData)
    }

    fun openDestSearch(host: Fragment, requestCode: Int) {
        // A missing setting or destination counts as 1 remaining, so the search still opens. Only
        // a known count blocks it: for example, `destRemainingNum` 0 shows the toast and returns.
        val remaining = settingLiveData.value?.destination?.destRemainingNum ?: 1
        if (remaining <= 0) {
            ToastUtils.showLongResToastImmediate(R.string.dest_remaining_unavailable)
            return
        }
        val sugDriverInfo = SugInfoHelper.getInstance().buildSugDriverInfo(null)
        if (ApolloSwitches.getInstance11().isAnticipatoryEnabled()) {
            SugSearchActivity.setSugResultListener { result ->
                if (result != null) {
                    requestBottomDialog(result)
                }
            }
        } else {
            // Clearing here stops a listener left by an earlier launch with the switch on from
            // firing for this one.
            SugSearchActivity.setSugResultListener(null)
        }
        SugSearchActivity.startForResult(host, sugDriverInfo, false, requestCode);
    }

    override fun onCleared() {
        super.onCleared()
        // The class-level listener's lambda captures this view model, so it is dropped when the
        // view model is cleared.
        SugSearchActivity.setSugResultListener(null)
    }

    private fun requestBottomDialog(sugResult: SugResult) {
        // Only reached from the search listener, and only with a non-null result.
        postRequest(BottomDialogCallback(sugResult,this))
    }

    private fun postRequest(callback: ResponseListener<NSugDialogBottomResponse>) {
        BffCaller.getInstance().callWithParams("driver-api/dDestOrderManage", callback)
    }

    /**
     * A nested, not inner, class: it reaches the view model only through the explicit field, which
     * `onConfirmClick` uses to save.
     */
    private class BottomDialogCallback(val sugResModel: SugResult,val viewModel:GoHomeSettingViewModel) :
        ResponseListener<NSugDialogBottomResponse> {

        override fun onSuccess(id: String, response: NSugDialogBottomResponse?) {
            // A null response or any non-zero `errno` ends with a network-error toast and no
            // popup.
            if (response == null || response.errno != 0) {
                ToastUtils.showLongResToast(R.string.network_err)
                return
            }
            // The popup is built on the search activity carried in the result. Without that
            // activity there is nothing to show it over.
            val activity = sugResModel.activity
            if (activity == null) {
                ToastUtils.showLongResToast(R.string.network_err)
                DriverLogger.getInstance().logFile("showSugDialog attach sugActivity is null")
                return
            }

            val bottomPopupWindow = BottomPopupWindow(activity)
            bottomPopupWindow.setCutInType(CutInType.SMOOTH_ALPHA)
            // Not cancelable, so the popup closes only through the confirm and cancel handlers.
            bottomPopupWindow.setCancelable(false)
            val dialogView =
                LayoutInflater.from(activity).inflate(R.layout.sug_bottom_dialog, null)
            bottomPopupWindow.setContentView(dialogView)
            val subTitle = dialogView.findViewById<GlobalTextView>(R.id.title_tv)
            if (sugResModel.poi != null && sugResModel.poi.displayName != null) {
                subTitle.text = sugResModel.poi.displayName
            }
            val tips = dialogView.findViewById<GlobalTextView>(R.id.desc_tv)
            val confirmBtn = dialogView.findViewById<GlobalButton>(R.id.confirm_bt)
            confirmBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            confirmBtn.setOnClickListener { view -> onConfirmClick(bottomPopupWindow, activity, sugResModel,viewModel,view) }
            val cancelBtn = dialogView.findViewById<GlobalButton>(R.id.cancel_bt)
            cancelBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
            cancelBtn.setOnClickListener { view ->
                onCancelClick(bottomPopupWindow, view)
            }
            // Each non-empty text from the response fills its view, and an empty one hides the
            // view; for example, an empty `mConfirmTitle` hides the confirm button. With null data
            // all views keep their layout defaults.
            if (response.data != null) {
                if (!TextUtils.isEmpty(response.data.mCommonText)) {
                    tips.text = response.data.mCommonText
                } else {
                    tips.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(response.data.mConfirmTitle)) {
                    confirmBtn.text = response.data.mConfirmTitle
                } else {
                    confirmBtn.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(response.data.mCancelTitle)) {
                    cancelBtn.text = response.data.mCancelTitle
                } else {
                    cancelBtn.visibility = View.GONE
                }
            }
            DriverLogger.getInstance().logFile("showSugDialog activity=" + activity.localClassName)
            // Errors thrown while showing are caught and printed, so they do not escape the
            // network callback.
            try {
                bottomPopupWindow.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(id: String, response: NBaseResponse) {
            ToastUtils.showLongResToast(R.string.network_err)
        }

        /**
         * 点确认按钮，关掉弹框，把地址回传给搜索页面并关闭它，然后保存所选地址
         */
        private fun onConfirmClick(
            bottomPopupWindow: BottomPopupWindow,
            activity: Activity,
            sugResModel: SugResult,
            viewModel: GoHomeSettingViewModel,
            view: View
        ) {
            bottomPopupWindow.dismiss()
            // If the search activity is already finishing, nothing is handed back and nothing is
            // saved.
            if (activity.isFinishing)
                return
            if (activity is SugSearchActivity) {
                activity.setResultPoi(sugResModel.poi)
            }
            // The search activity is finished before the save starts. `saveAddress` then posts
            // `Loading` into the view model's live data.
            activity.finish()
            val poi = sugResModel.poi
            if (poi != null) {
                val poiConverter = SugInfoHelper.getInstance().convertPoi(poi)
                // If the POI cannot be converted, the save is skipped and only a log line is
                // written.
                if (poiConverter == null) {
                    DriverLogger.getInstance().logFile2("POI is null")
                    return
                }
                viewModel.saveAddress(AddrInfo(poiConverter.subtitle,poiConverter.address,poiConverter.longitude,poiConverter.latitude))
            }

        }

        /**
         * 弹框中取消按钮的回调
         */
        private fun onCancelClick(bottomPopupWindow: BottomPopupWindow, view: View) {
            bottomPopupWindow.dismiss()
        }
    }


}
