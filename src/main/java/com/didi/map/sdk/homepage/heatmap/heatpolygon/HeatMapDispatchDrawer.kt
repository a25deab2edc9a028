/*
 * Draws a dispatch marker on the map from HeatMapDispatchViewModel's LiveData. The drawer is its
 * own LifecycleOwner: it is CREATED at construction and STARTED in start, and LiveData needs the
 * started state to deliver values. start fetches the view model through HomePageController and
 * observes it once. stop removes the observer and the marker so that a later start can observe
 * again. Each model either replaces the marker or removes it, and it raises a toast when
 * scheduling is stopped.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.model.HeatMapDispatchModel
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ToastUtils

class HeatMapDispatchDrawer(
    private val context: Context,
    private val map: DidiMap2
) : LifecycleOwner {

    private var viewModel: HeatMapDispatchViewModel? = null
    private var marker: Marker? = null
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Valid, enabled and not stopped shows the marker; valid, enabled and stopped removes it and
     * toasts; any other case just removes it.
     */
    private val dataObserver = Observer<HeatMapDispatchModel> { model ->
        // The marker is shown only while dispatching is enabled and not stopped
        if (model.isLatLngValid() && !model.isStopSchedule && model.isEnable) {
            updateMarker(model)
        } else {
            removeMarker()
        }
        // The toast appears for every model emitted in the stopped state, including repeats.
        if (model.isLatLngValid() && model.isStopSchedule && model.isEnable) {
            ToastUtils.showInfo(R.string.GDriver_Heat_Map_Phase_baninfo)
        }
    }
    private var subscribed = false

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    private fun updateMarker(model: HeatMapDispatchModel) {
        // The old marker is removed first, so at most one dispatch marker is drawn.
        marker?.let {
            map.removeMarker(it)
            marker = null
        }
        createMarkerOptions(model.latLng)?.let {
            marker = map.addMarker(it)
        }
    }

    private fun removeMarker() {
        map.removeMarker(marker)
    }

    /**
     * Returns null if building the options throws, and updateMarker then adds no marker.
     */
    private fun createMarkerOptions(latLng: LatLng): MarkerOptions? {
        return try {
            val options = MarkerOptions()
            options.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.gd_heat_map_dispatch_icon))
                .position(latLng)
                .anchor(0.5f, 0.77f)
                .zIndex(2)
                .draggable(false)
            options
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun start() {
        // The state is raised before observing, so LiveData can deliver its current value as soon
        // as the observer is added.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // The flag stops repeated start calls from adding the same observer again.
        if (!subscribed) {
            val viewModelProvider = ViewModelProvider(
                HomePageController.getInstance(
                    context, map
                )
            )
            viewModel = viewModelProvider.get(HeatMapDispatchViewModel::class.java)
            viewModel?.model?.observe(this, dataObserver)
            subscribed = true
        }
    }

    fun stop() {
        viewModel?.model?.removeObserver(dataObserver)
        removeMarker()
        // Resetting the flag lets the next start fetch the view model and observe again.
        subscribed = false
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

}
