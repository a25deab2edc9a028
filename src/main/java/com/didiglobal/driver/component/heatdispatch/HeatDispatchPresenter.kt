/*
 * Turns map dispatch state into heat point requests and publishes the results for the view. Once
 * the home page map is ready, it observes the map's HeatMapDispatchModel, and each emission that
 * is enabled, not stopped and has a valid position triggers a fetch through HeatPointApi. The
 * loading flag and the result go into an activity-scoped HeatDispatchViewModel, which
 * HeatDispatchView reads.
 */
package com.didiglobal.driver.component.heatdispatch

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.model.HeatMapDispatchModel
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel
import com.didiglobal.driver.common.mvp.BasePresenter
import com.didiglobal.driver.component.heatdispatch.model.HeatDispatchModel
import com.didiglobal.driver.component.heatdispatch.viewmodel.HeatDispatchViewModel
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

class HeatDispatchPresenter(context: Context?) : BasePresenter<HeatDispatchView>(context) {
    /**
     * Scoped to the activity, so the view gets this same instance; context must be a
     * FragmentActivity or the cast throws.
     */
    private val heatViewModel = ViewModelProvider(context as FragmentActivity)[HeatDispatchViewModel::class.java]

    override fun onRestoreState2(savedInstanceState: Bundle?) {
        super.onRestoreState2(savedInstanceState)
        // The !! throws if the ready callback passes a null controller.
        HomePageController.whenReady { mapController ->
            ViewModelProvider(mapController!!)[HeatMapDispatchViewModel::class.java].model.observe(context as LifecycleOwner) {
                if (it.isEnable && !it.isStopSchedule && it.isLatLngValid()) {
                    requestHeatData(it)
                }
            }
        }
    }

    private fun requestHeatData(mapModel: HeatMapDispatchModel) {
        heatViewModel.setVisible(true)
        HeatPointApi.fetchPointInfo(mapModel.latLng.latitude, mapModel.latLng.longitude, 0, object : ResponseListener<HeatDispatchModelResponse> {
            override fun onSuccess(msg: String?, resp: HeatDispatchModelResponse?) {
                // Both outcomes clear the loading flag before setting a model, so the view never
                // stays stuck loading; a null body and an error both yield a default
                // HeatDispatchModel.
                heatViewModel.setVisible(false)
                heatViewModel.setModel(resp?.data?: HeatDispatchModel())
            }

            override fun onError(msg: String?, resp: NBaseResponse?) {
                heatViewModel.setVisible(false)
                heatViewModel.setModel(HeatDispatchModel())
            }

        })
    }
}
