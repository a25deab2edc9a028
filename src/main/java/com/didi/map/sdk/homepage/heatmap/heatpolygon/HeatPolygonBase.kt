/*
 * Keeps the shared show flags for a heat polygon layer and a display center point, and moves the
 * camera to that point. Each flag setter calls the subclass's refresh at once, so a change is
 * applied without a separate call. updatePosition only stores the point. The camera moves only
 * after a position is set and isShown reports true.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import android.content.Context
import com.didi.common.map.MapController
import com.didi.common.map.model.LatLng
import com.didi.common.state.MapViewState
import com.didi.map.sdk.homepage.util.BestViewUtil

/**
 * Abstract base for heat polygon layers.
 */
abstract class HeatPolygonBase(
    private val context: Context,
    private val map: MapController
) {
    private var position: LatLng? = null

    fun updatePosition(latLng: LatLng?) {
        position = latLng
    }

    open var visible = true
        set(value) {
            field = value
            refresh()
        }

    open var enabled = true
        set(value) {
            field = value
            refresh()
        }

    var hidden = false
        set(value) { field = value; refresh() }

    var suspended = false
        set(value) { field = value; refresh() }

    val isVisible get() = visible
    val isEnabled get() = enabled
    val isHidden get() = hidden
    val isSuspended get() = suspended

    abstract fun applyHeatData(heatData: HeatData)
    abstract fun isShown(): Boolean
    abstract fun refresh()
    abstract fun clear()

    /** Move camera to the stored display center. */
    fun moveCameraToPosition() {
        // With no stored position or a hidden layer, nothing happens, and auto-adjust is turned
        // off only when the camera really moved.
        if (position != null && isShown()) {
            BestViewUtil.moveCenterTo(map, position!!)
            MapViewState.getInstance(context).setAutoAdjust(false)
        }
    }
}
