/*
 * Connects the safety toolkit's monitor feature to the driver backend through SafetyToolkitApi.
 * getMonitorInfo fetches the current city's monitor settings and maps them into an
 * SfViewMonitorMenuModel. uploadMonitorState reports a service state while a loading overlay is
 * shown. Results arrive asynchronously through ResponseListener and are handed to the caller's
 * callback when one was given.
 */
package com.didiglobal.driver.comp.safetoolkit.spi

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.safetoolkit.api.SfMonitorService
import com.didi.safetoolkit.business.monitor.MonitorInfoCallback
import com.didi.safetoolkit.business.monitor.MonitorUploadCallback
import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel
import com.didi.safetoolkit.util.SfLoadingUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi
import com.didiglobal.driver.comp.safetoolkit.model.SFMonitorData
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

@AutoRegister
class MonitorServiceImpl : SfMonitorService {

    /**
     * Scene changes are accepted and ignored.
     */
    override fun onSceneChanged(context: Context?, sceneType: Int) {

    }

    override fun getMonitorInfo(listener: MonitorInfoCallback?) {
        // The request is scoped to the city id held by SafeToolkitRepository.
        SafetyToolkitApi.getItmInfo(SafeToolkitRepository.getCityId(),
                object : ResponseListener<SFMonitorData> {
                    override fun onSuccess(url: String?, data: SFMonitorData?) {
                        // A null payload, like a request error (onError below is empty), produces
                        // no callback, so callers cannot rely on onMonitorInfo always firing.
                        data?.also {
                            val model = SfViewMonitorMenuModel().apply {
                                canMonitor = it.isMonitorOn
                                pageTitle = it.title
                                monitorStateText = it.switchTitle
                                monitorDesc = it.content
                                imgUrl = it.imgUrl
                            }
                            listener?.onMonitorInfo(model)
                        }
                    }

                    override fun onError(url: String?, response: NBaseResponse?) {}
                })
    }

    override fun uploadMonitorState(activity: Context?, serviceState: Int, pageType: Int, uplodeListener: MonitorUploadCallback?) {

        // The overlay is shown before the report and dismissed in both callbacks below, so it
        // stays up until the server answers.
        SfLoadingUtils.showLoading(activity as FragmentActivity?, activity?.getString(R.string.sf_loading), false)
        SafetyToolkitApi.reportMonitorState(serviceState, pageType,
                object : ResponseListener<NBaseResponse> {
                    override fun onSuccess(id: String, response: NBaseResponse?) {
                        SfLoadingUtils.dismissLoading()
                        // The whole response is serialized back to JSON with Gson and handed over
                        // as a string, so the caller sees every field of NBaseResponse.
                        val jsonStr = Gson().toJson(response)
                        uplodeListener?.onSuccess(jsonStr)
                    }

                    override fun onError(id: String, result: NBaseResponse) {
                        // On error the user sees a network toast and the callback gets a null
                        // failure payload; the server result is not passed on.
                        ToastUtils.showLongResToast(R.string.driver_sdk_network_error)
                        SfLoadingUtils.dismissLoading()
                        uplodeListener?.onFailure(null)
                    }

                })
    }
}
