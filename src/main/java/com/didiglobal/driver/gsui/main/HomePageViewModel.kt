/*
 * Holds the home page's UI state as LiveData: the container's page state, a scene on/off state,
 * traffic and heat-map toggles, and a zoom level. Setters write with setValue, so they must run on
 * the main thread. Page state and the two toggles skip writes that would change nothing, so
 * observers are not notified again; scene and zoom writes always publish. Traffic starts on and
 * heat map off, while page and scene state start with no value.
 */
package com.didiglobal.driver.gsui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomePageViewModel : ViewModel() {
    sealed class SceneState {
        open class SceneStateOn : SceneState()
        open class SceneStateOff : SceneState()
    }

    fun setSceneState(state: SceneState) {
        sceneState.value = state
    }

    fun getSceneState(): LiveData<SceneState> {
        return sceneState
    }

    // Main Page Container 当前的状态
    sealed class HomePageState {
        /**
         * Compares runtime classes, not instances: two separate PageStateDetail objects match, a
         * subclass of PageStateDetail does not match its parent, and null never matches, so the
         * first setPageState always publishes.
         */
        fun isSameKind(other: HomePageState?): Boolean {
            if (other == null) {
                return false
            }
            return this.javaClass == other.javaClass
        }

        open class PageStateHidden : HomePageState()
        open class PageStateDetail : HomePageState()
        open class PageStateExpanded : HomePageState()
        open class PageStateCollapsed : HomePageState()
        open class PageStateHalfExpanded : HomePageState()
    }

    private val pageState = MutableLiveData<HomePageState>()
    private val trafficEnabled = MutableLiveData<Boolean>()
    private val heatMapEnabled = MutableLiveData<Boolean>()
    private val sceneState = MutableLiveData<SceneState>()

    private val zoomLevel: MutableLiveData<Float>

    init {
        trafficEnabled.value = true
        heatMapEnabled.value = false
        zoomLevel = MutableLiveData()
    }

    fun getPageState(): LiveData<HomePageState> {
        return pageState
    }

    /**
     * Returns the mutable holder, so a caller writing to it directly skips the no-change check in
     * setTrafficEnabled.
     */
    fun getTrafficEnabled(): MutableLiveData<Boolean> {
        return trafficEnabled
    }

    fun getHeatMapEnabled(): MutableLiveData<Boolean> {
        return heatMapEnabled
    }

    fun setPageState(state: HomePageState) {
        if (state.isSameKind(pageState.value)) {
            return
        }
        pageState.setValue(state)
    }

    fun setTrafficEnabled(enabled: Boolean) {
        if (enabled == trafficEnabled.value) {
            return
        }
        trafficEnabled.value = enabled
    }

    fun setHeatMapEnabled(enabled: Boolean) {
        if (enabled == heatMapEnabled.value) {
            return
        }
        heatMapEnabled.value = enabled
    }

    fun setZoomLevel(zoom: Float) {
        zoomLevel.setValue(zoom)
    }
}
