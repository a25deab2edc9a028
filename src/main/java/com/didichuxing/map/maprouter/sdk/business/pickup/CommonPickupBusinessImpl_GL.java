/*
 * Base for pickup scenes that build element-check configs and register or remove them with
 * ElementTracker, tagged with the order id. initLightSceneCheck builds the light-scene config,
 * dispatchOrderInfo registers it, and clearElement leaves the scene and drops the config.
 * addFullSceneCheck registers a separate PICKUP_FULL scene, and leaveFullScene and leaveLightScene
 * each remove only their own scene. When the car and route are checked as outer elements, a
 * CarVisibility reports them hidden in night mode or when the route is not visible.
 * initLightSceneCheck must run before dispatchOrderInfo can register anything.
 */
package com.didichuxing.map.maprouter.sdk.business.pickup;

import com.didi.map.global.component.driveromega.element.contract.CarVisibility;
import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.track.ElementTrackConfig;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonPickupBusinessImpl_GL extends BaseBusinessImpl {

    public CommonPickupBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    protected void initLightSceneCheck() {
        // Without a view no config is built, so dispatchOrderInfo and resumeLightSceneCheck do
        // nothing.
        if (view == null) {
            return;
        }
        sceneType = SceneType.PICKUP_LIGHT;
        List<InnerCheckElement> innerElementList = new ArrayList<>();
        innerElementList.add(InnerCheckElement.LightStartIcon);
        // The lists are mutable so that the car and line elements can be added to either one
        // below.
        List<OuterCheckElement> outerElementList = new ArrayList<OuterCheckElement>() {
            {
                add(OuterCheckElement.LightAddressInfo);
                add(OuterCheckElement.LightETAEDA);
                add(OuterCheckElement.LightTurnInfo);
            }
        };
        CarVisibility carVisibility = null;
        // 小车和路线按开关放入外部或内部检查元素
        if (MapVendorProvider.isMapNavEnabled()) {
            outerElementList.add(OuterCheckElement.LightCar);
            outerElementList.add(OuterCheckElement.LightLine);
            carVisibility = new CarVisibility() {
                @Override
                public boolean isCarLayerHidden() {
                    // The car counts as hidden only when a presenter exists and is in night mode.
                    // Without a presenter it counts as visible.
                    return cameraPresenter != null && cameraPresenter.isNightMode();
                }

                @Override
                public boolean isLineLayerHidden() {
                    // The line counts as hidden only when a presenter exists and reports the route
                    // as not visible.
                    return cameraPresenter != null && !cameraPresenter.isRouteVisible();
                }
            };
        } else {
            innerElementList.add(InnerCheckElement.LightCar);
            innerElementList.add(InnerCheckElement.LightLine);
        }
        driverOmegaElement = new SceneCheckConfig(innerElementList, outerElementList,
                view.getMapSkin(), carVisibility);
    }

    /**
     * 添加当前场景的元素监控
     */
    protected void dispatchOrderInfo() {
        // This does nothing after clearElement until initLightSceneCheck runs again. A missing
        // orderInfo is sent as an empty order id.
        if (driverOmegaElement == null) {
            return;
        }
        ElementTracker.INSTANCE.addMonitoredScene(map, sceneType, driverOmegaElement
                , orderInfo == null ? "" : orderInfo.getOrderId());
    }

    protected void clearElement() {
        // Leaves the light scene and drops its config, so dispatchOrderInfo does nothing until
        // initLightSceneCheck runs again.
        ElementTracker.INSTANCE.leaveScene(sceneType);
        driverOmegaElement = null;
    }

    /**
     * 全量元素采集点位
     */
    @Override
    protected void addFullSceneCheck(boolean isCamera) {
        if (view == null) {
            return;
        }
        List<InnerCheckElement> innerElementList = null;
        List<OuterCheckElement> outerElementList = null;
        CarVisibility carVisibility = null;
        // In camera mode only the full ETA/EDA element is checked, as an outer element, and the
        // inner list and car visibility stay null. Otherwise there is 1 inner and 6 outer
        // elements, and car and line visibility follow the presenter.
        if(isCamera){
            outerElementList = new ArrayList<OuterCheckElement>() {
                {
                    add(OuterCheckElement.FullETAEDA);
                }
            };
        }else{
            innerElementList = new ArrayList<>();
            innerElementList.add(InnerCheckElement.FullStartIcon);
            outerElementList = new ArrayList<OuterCheckElement>() {
                {
                    add(OuterCheckElement.FullCar);
                    add(OuterCheckElement.FullLine);
                    add(OuterCheckElement.FullETAEDA);
                    add(OuterCheckElement.FullGuideEDA);
                    add(OuterCheckElement.FullGuideAddress);
                    add(OuterCheckElement.FullGuideIcon);
                }
            };
            carVisibility = new CarVisibility() {
                @Override
                public boolean isCarLayerHidden() {
                    return cameraPresenter != null && cameraPresenter.isNightMode();
                }

                @Override
                public boolean isLineLayerHidden() {
                    return cameraPresenter != null && !cameraPresenter.isRouteVisible();
                }
            };
        }
        // 全量采集点位
        SceneCheckConfig config = new SceneCheckConfig(innerElementList, outerElementList,
                getRouteView(), carVisibility);
        // Registered under the fixed PICKUP_FULL type rather than sceneType, so it is tracked
        // separately from the light scene. It uses the route view instead of the map skin.
        ElementTracker.INSTANCE.addMonitoredScene(map, SceneType.PICKUP_FULL, config,
                orderInfo == null ? "" : orderInfo.getOrderId());
    }

    /**
     * 离开全量采集点位
     */
    @Override
    protected void leaveFullScene() {
        // Leaves only the full scene, and the light scene stays monitored.
        ElementTracker.INSTANCE.leaveScene(SceneType.PICKUP_FULL);
    }

    @Override
    protected void leaveLightScene() {
        // Unlike clearElement, this keeps driverOmegaElement, so resumeLightSceneCheck can
        // register the light scene again.
        ElementTracker.INSTANCE.leaveScene(sceneType);
    }

    @Override
    protected void resumeLightSceneCheck() {
        // Dispatches only while element tracking is enabled.
        if (ElementTrackConfig.INSTANCE.isEnabled()) {
            dispatchOrderInfo();
        }
    }

}
