/*
 * Bridges carpool map events to the app's map and route-plan code: stop ends and then resets the
 * shared map presenter, and update parses a JSON route list and hands it to the route plan loader.
 */
package com.didiglobal.driver.gsui.c.b.route;

import com.didichuxing.driver.model.GsonHolder;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.driver_uni_business.api.carpoolmap.host.SctxListener;

import java.util.List;

public final class RouteBridgeImpl implements SctxListener {
    @Override
    public void stop() {
        IMapRouterContract.IPresenter presenter = SingleMapBizManager.Companion.getInstance().getPresenter();
        if (presenter != null) {
            presenter.stop(null, IncomingSceneType.END_SCENE);
        }

        // The presenter is looked up again after stop instead of reusing the earlier reference; a
        // null from either lookup just skips that step.
        IMapRouterContract.IPresenter presenterAfterStop = SingleMapBizManager.Companion.getInstance().getPresenter();
        if (presenterAfterStop != null) {
            presenterAfterStop.reset();
        }
    }

    @Override
    public void update(String str) {
        // Gson reads the string as a list of NRoutePlanData through the type token, and the raw
        // List cast passes it to the setter.
        RoutePlanLoader.setRouteList((List) GsonHolder.getGson().fromJson(str, new RouteListTypeToken().getType()));
    }
}
