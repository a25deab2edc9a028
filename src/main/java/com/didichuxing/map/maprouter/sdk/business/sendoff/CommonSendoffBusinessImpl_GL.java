/*
 * Builds element-check configurations for a light scene and a full scene, and registers or removes
 * them with the shared ElementTracker singleton. The light config is stored in the inherited
 * driverOmegaElement and sceneType fields by initLightSceneCheck, and only handed to the tracker
 * later by dispatchOrderInfo. Because of this, initLightSceneCheck must run before dispatching has
 * any effect. The full config is built and registered in one call, and holds only the ETA element
 * when tripInfoOnly is set. For navigation-enabled outer checks, car and line visibility is worked
 * out at check time from cameraPresenter.
 */
package com.didichuxing.map.maprouter.sdk.business.sendoff;

import com.didi.map.global.component.driveromega.element.ElementTracker;
import com.didi.map.global.component.driveromega.element.SceneCheckConfig;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didi.map.global.component.driveromega.element.track.ElementTrackConfig;
import com.didi.map.global.component.driveromega.element.contract.CarVisibility;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 去程业务基类
 */
public abstract class CommonSendoffBusinessImpl_GL extends BaseBusinessImpl {

    /**
     * When true, the start icon is left out of both the light and full inner check lists.
     * Subclasses set it before any scene check is built.
     */
    protected boolean hideStartIcon;

    public CommonSendoffBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    protected void initLightSceneCheck() {
        if (view == null) {
            return;
        }
        // sceneType is written here and read by dispatchOrderInfo, clearLightSceneCheck and
        // leaveLightScene, so those methods only target the light scene after this method has run.
        sceneType = SceneType.SENDOFF_LIGHT;
        // The anonymous subclass's instance initializer seeds the list with the end icon. Later
        // add calls extend it like any ArrayList.
        final List<InnerCheckElement> innerCheckList = new ArrayList<InnerCheckElement>() {
            {
                add(InnerCheckElement.LightEndIcon);
            }
        };
        if (!hideStartIcon) {
            innerCheckList.add(InnerCheckElement.LightStartIcon);
        }
        List<OuterCheckElement> outerCheckList = new ArrayList<OuterCheckElement>() {
            {
                add(OuterCheckElement.LightETAEDA);
                add(OuterCheckElement.LightAddressInfo);
                add(OuterCheckElement.LightTurnInfo);
            }
        };
        CarVisibility carVisibility = null;
        // With map navigation enabled, car and line become outer checks with a visibility
        // callback. Otherwise they are inner checks, and carVisibility stays null.
        if (MapVendorProvider.isMapNavEnabled()) {
            outerCheckList.add(OuterCheckElement.LightCar);
            outerCheckList.add(OuterCheckElement.LightLine);

            carVisibility = new CarVisibility() {
                @Override
                public boolean isCarLayerHidden() {
                    // This is evaluated on every check, not captured here, so night-mode changes
                    // made after setup still apply. With no presenter, both layers count as shown.
                    if (cameraPresenter != null) {
                        return cameraPresenter.isNightMode();
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean isLineLayerHidden() {
                    if (cameraPresenter != null) {
                        return !cameraPresenter.isRouteVisible();
                    } else {
                        return false;
                    }
                }
            };
        } else {
            innerCheckList.add(InnerCheckElement.LightCar);
            innerCheckList.add(InnerCheckElement.LightLine);
        }

        // The light config takes the map skin as its view, whereas the full scene uses
        // getRouteView().
        driverOmegaElement = new SceneCheckConfig(innerCheckList, outerCheckList, view.getMapSkin(), carVisibility);
    }

    protected void dispatchOrderInfo() {
        if (driverOmegaElement != null) {
            // A null orderInfo is sent as an empty order id rather than skipping registration.
            // Nothing happens until initLightSceneCheck has stored a config.
            ElementTracker.INSTANCE.addMonitoredScene(map, sceneType, driverOmegaElement, orderInfo == null ? "" : orderInfo.getOrderId());
        }
    }

    protected void clearLightSceneCheck() {
        ElementTracker.INSTANCE.leaveScene(sceneType);
        // Nulling the config turns later dispatchOrderInfo calls into no-ops until
        // initLightSceneCheck runs again.
        driverOmegaElement = null;
    }

    @Override
    protected void addFullSceneCheck(boolean tripInfoOnly) {
        if (view == null) {
            return;
        }
        List<InnerCheckElement> innerCheckList = null;
        List<OuterCheckElement> outerCheckList = null;
        CarVisibility carVisibility = null;

        // For trip info only, the inner list and carVisibility stay null, and FullETAEDA is the
        // single outer check.
        if (tripInfoOnly) {
            outerCheckList = new ArrayList<OuterCheckElement>() {
                {
                    add(OuterCheckElement.FullETAEDA);
                }
            };
        } else {
            innerCheckList = new ArrayList<InnerCheckElement>() {
                {
                    add(InnerCheckElement.FullEndIcon);
                }
            };
            if (!hideStartIcon) {
                innerCheckList.add(InnerCheckElement.FullStartIcon);
            }
            outerCheckList = new ArrayList<OuterCheckElement>() {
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
                    if (cameraPresenter != null) {
                        return cameraPresenter.isNightMode();
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean isLineLayerHidden() {
                    if (cameraPresenter != null) {
                        return !cameraPresenter.isRouteVisible();
                    } else {
                        return false;
                    }
                }
            };
        }


        SceneCheckConfig sceneCheckConfig = new SceneCheckConfig(innerCheckList, outerCheckList, getRouteView(), carVisibility);
        // Unlike the light config, this one is not kept in a field. leaveFullScene removes it by
        // scene type alone.
        ElementTracker.INSTANCE.addMonitoredScene(map, SceneType.SENDOFF_FULL, sceneCheckConfig, orderInfo == null ? "" : orderInfo.getOrderId());
    }

    @Override
    protected void leaveFullScene() {
        ElementTracker.INSTANCE.leaveScene(SceneType.SENDOFF_FULL);
    }

    @Override
    protected void leaveLightScene() {
        ElementTracker.INSTANCE.leaveScene(sceneType);
    }

    @Override
    protected void resumeLightSceneCheck() {
        // Re-registers the stored light config only while element tracking is globally enabled.
        if (ElementTrackConfig.INSTANCE.isEnabled()) {
            dispatchOrderInfo();
        }
    }
}
