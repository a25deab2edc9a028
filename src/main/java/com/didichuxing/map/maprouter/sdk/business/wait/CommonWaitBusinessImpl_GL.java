/*
 * Provides the shared base for wait scenes, which tracks map elements through ElementTracker.
 * initLightSceneCheck sets the scene type to WAIT and builds a SceneCheckConfig. dispatchOrderInfo
 * registers that config for the current order, and unbindDriverOmega leaves the scene and drops
 * the config, so initLightSceneCheck has to run again before the next registration. stop also
 * stops bottom panel navigation in revision mode.
 */
package com.didichuxing.map.maprouter.sdk.business.wait;

import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.element.contract.CarVisibility;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonWaitBusinessImpl_GL extends BaseBusinessImpl {

    public CommonWaitBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    protected void dispatchOrderInfo() {
        // Registers only after initLightSceneCheck has produced a config. Missing order info sends
        // an empty order id.
        if (driverOmegaElement != null) {
            ElementTracker.INSTANCE.addMonitoredScene(map, sceneType,
                    driverOmegaElement, orderInfo == null ? "" : orderInfo.getOrderId());
        }
    }

    protected void unbindDriverOmega() {
        // The config is cleared, so a later dispatchOrderInfo registers nothing until
        // initLightSceneCheck runs again.
        ElementTracker.INSTANCE.leaveScene(sceneType);
        driverOmegaElement = null;
    }

    @Override
    public void stop(EventCallback callback, IncomingSceneType incomingSceneType) {
        super.stop(callback, incomingSceneType);
        // Any error from stopping bottom panel navigation is swallowed, so it cannot escape after
        // super.stop has already run.
        try {
            if (HawaiiRevisionHelper.getInstance().isRevision()) {
                if (view != null && view.getMapSkin() != null && view.getMapSkin().getBottomPanel() != null) {
                    view.getMapSkin().getBottomPanel().stopNavi();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 司机定点检测指标
     */
    @Override
    protected void initLightSceneCheck() {
        // The start icon is always checked inside the map. With map navigation enabled the car is
        // checked as an outer element with a visibility callback; otherwise it is checked as an
        // inner element and carVisibility stays null.
        sceneType = SceneType.WAIT;
        List<InnerCheckElement> innerCheckElementList = new ArrayList<>();
        innerCheckElementList.add(InnerCheckElement.LightStartIcon);
        List<OuterCheckElement> outerCheckElementList = null;
        CarVisibility carVisibility = null;
        if (MapVendorProvider.isMapNavEnabled()) {
            outerCheckElementList = new ArrayList<>();
            outerCheckElementList.add(OuterCheckElement.LightCar);
            carVisibility = new CarVisibility() {
                @Override
                public boolean isCarLayerHidden() {
                    // The car layer counts as hidden in night mode, and the line layer counts as
                    // hidden whenever the route is not visible; both are false while
                    // cameraPresenter is null.
                    return cameraPresenter != null && cameraPresenter.isNightMode();
                }

                @Override
                public boolean isLineLayerHidden() {
                    return cameraPresenter != null && !cameraPresenter.isRouteVisible();
                }
            };
        } else {
            innerCheckElementList.add(InnerCheckElement.LightCar);
        }
        driverOmegaElement = new SceneCheckConfig(innerCheckElementList, outerCheckElementList, null, carVisibility);
    }
}
