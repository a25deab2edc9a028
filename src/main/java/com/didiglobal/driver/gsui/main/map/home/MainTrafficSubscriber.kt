/*
 * Map scene presenter that starts the home scene once its state is restored, then listens on the
 * default EventBus for map-layer and camera events. Each handler forwards its event to
 * HomePageController, and the two layer handlers also save a traffic type and enabled flag in
 * HomePreferences. Registration in onRestoreState is undone in onDestroy3, so those two calls must
 * stay paired or a destroyed instance keeps receiving events. Null events are ignored.
 */
package com.didiglobal.driver.gsui.main.map.home

import android.content.Context
import android.os.Bundle
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.bestview.request.SecondaryBestViewRequest
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didiglobal.driver.base.holder.BoolPairHolder
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting
import com.didiglobal.driver.base.holder.ReEnterHomeSceneEvent
import com.didiglobal.driver.base.holder.ResetLocationEvent
import com.didiglobal.driver.biz.map.AbsMapScenePresenter
import com.didiglobal.driver.preference.HomePreferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainTrafficSubscriber(context: Context, presenter: IMapRouterContract.IPresenter?) : AbsMapScenePresenter(context, presenter) {

    public override fun onRestoreState(savedInstanceState: Bundle?) {
        startScene(HomeSceneState())
        EventBus.getDefault().register(this)
    }

    public override fun onResume2() {
    }

    public override fun onPause3() {
    }

    public override fun onDestroy3() {
        EventBus.getDefault().unregister(this)
    }

    // 路况开关响应事件
    @Subscribe
    fun setTrafficEnable(status: BoolPairHolder?) {
        status?.let {
            // When secondary is set, heat layers are cleared before the map mode switches to
            // primary.
            if (status.secondary) {
                HomePageController.clearHeatMap()
            }
            HomePageController.setMapMode(status.primary)
            // Writes type 1 here and 0 in setHeatMapAndTrafficStatus, so the stored type shows
            // which of the two handlers ran last.
            HomePreferences.getPreferences().putIntAndApply("map_traffic_type", 1)
            HomePreferences.getPreferences().putBooleanAndApply("map_traffic_enable", status.primary)
        }
    }

    // 设置热力和路况状态
    @Subscribe
    fun setHeatMapAndTrafficStatus(status: HeatMapAndTrafficModeSetting) {
        HomePageController.updateLayerState(status.isPriceHeatMapOn, status.isOrderHeatMapOn, status.isTrafficModeOn)
        HomePreferences.getPreferences().putIntAndApply("map_traffic_type", 0)
        HomePreferences.getPreferences().putBooleanAndApply("map_traffic_enable", status.isTrafficModeOn)
    }

    // 重置最佳视野
    @Subscribe
    fun onResetLocation(event: ResetLocationEvent?) {
        event?.let {
            val request = SecondaryBestViewRequest()
            HomePageController.applyBestView(request)
        }
    }

    // 重新接回首页场景
    @Subscribe
    fun onReEnterHomeScene(event: ReEnterHomeSceneEvent?) {
        event?.let {
            startScene(ReEnterHomeState())
        }
    }
}
