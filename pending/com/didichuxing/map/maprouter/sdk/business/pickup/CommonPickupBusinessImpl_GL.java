package com.didichuxing.map.maprouter.sdk.business.pickup;

import com.didi.map.global.component.driveromega.element.contract.c;
import com.didi.map.global.component.driveromega.element.a_2;
import com.didi.map.global.component.driveromega.element.track.b;
import com.didi.map.global.component.driveromega.element.b_2;
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement;
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement;
import com.didi.map.global.component.driveromega.element.model.SceneType;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider2;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared pickup scene logic. It builds the element check lists for the light scene (sceneType) and
 * the full scene (SceneType.PICKUP_FULL), which are registered and left separately.
 */
public abstract class CommonPickupBusinessImpl_GL extends BaseBusinessImpl {

    public CommonPickupBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    protected void buildSceneConfig() {
        // Without a view no config is built, and driverOmegaElement keeps its previous value.
        if (view == null) {
            return;
        }
        sceneType = SceneType.PICKUP_LIGHT;
        List<InnerCheckElement> innerElementList = new ArrayList<>();
        innerElementList.add(InnerCheckElement.LightStartIcon);
        List<OuterCheckElement> outerElementList = new ArrayList<OuterCheckElement>() {
            {
                add(OuterCheckElement.LightAddressInfo);
                add(OuterCheckElement.LightETAEDA);
                add(OuterCheckElement.LightTurnInfo);
            }
        };
        c carVisibility = null;
        // 小车和路线按开关放入外部或内部检查元素
        if (MapVendorProvider2.isMapNavEnabled()) {
            outerElementList.add(OuterCheckElement.LightCar);
            outerElementList.add(OuterCheckElement.LightLine);
            carVisibility = new c() {
                @Override
                public boolean a() {
                    // A null cameraPresenter counts as not hidden.
                    return cameraPresenter != null && cameraPresenter.isCarLayerHidden();
                }

                @Override
                public boolean b() {
                    return cameraPresenter != null && cameraPresenter.isLineLayerHidden();
                }
            };
        } else {
            innerElementList.add(InnerCheckElement.LightCar);
            innerElementList.add(InnerCheckElement.LightLine);
        }
        driverOmegaElement = new b_2(innerElementList, outerElementList,
                view.getMapSkin(), carVisibility);
    }

    /**
     * 添加当前场景的元素监控
     */
    protected void dispatchOrderInfo() {
        // This does nothing after clearElement until buildSceneConfig runs again. A missing
        // orderInfo is sent as an empty order id.
        if (driverOmegaElement == null) {
            return;
        }
        a_2.a.a(map, sceneType, driverOmegaElement
                , orderInfo == null ? "" : orderInfo.getOrderId());
    }

    protected void clearElement() {
        // Monitoring is removed first, then the config is dropped, so later dispatch calls are
        // no-ops.
        a_2.a.a(sceneType);
        driverOmegaElement = null;
    }

    /**
     * 全量元素采集点位
     */
    @Override
    protected void refreshFullScene(boolean isCamera) {
        if (view == null) {
            return;
        }
        List<InnerCheckElement> innerElementList = null;
        List<OuterCheckElement> outerElementList = null;
        c carVisibility = null;
        // In camera mode only the full ETA/EDA element is checked. The inner list stays null and
        // there is no visibility callback.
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
            carVisibility = new c() {
                @Override
                public boolean a() {
                    return cameraPresenter != null && cameraPresenter.isCarLayerHidden();
                }

                @Override
                public boolean b() {
                    return cameraPresenter != null && cameraPresenter.isLineLayerHidden();
                }
            };
        }
        // 全量采集点位
        b_2 config = new b_2(innerElementList, outerElementList,
                getRouteView(), carVisibility);
        // This is registered under PICKUP_FULL, not sceneType, so leaveFullScene removes it
        // without touching the light scene.
        a_2.a.a(map, SceneType.PICKUP_FULL, config,
                orderInfo == null ? "" : orderInfo.getOrderId());
    }

    /**
     * 离开全量采集点位
     */
    @Override
    protected void leaveFullScene() {
        a_2.a.a(SceneType.PICKUP_FULL);
    }

    @Override
    protected void leaveCurrentScene() {
        a_2.a.a(sceneType);
    }

    @Override
    protected void trackIfEnabled() {
        // Dispatches only when b.b() returns true.
        if (b.b()) {
            dispatchOrderInfo();
        }
    }

}
