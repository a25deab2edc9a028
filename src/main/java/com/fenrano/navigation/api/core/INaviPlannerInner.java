package com.fenrano.navigation.api.core;

import com.fenrano.navigation.base.route.IRoute;

import java.util.List;

/**
 * The planner's own view of a request: its callback also hears the request and the response
 * themselves, before they are turned into routes for the outer callback.
 */
public interface INaviPlannerInner {

    interface INaviRequest {
        INaviPlanner.Type getType();
    }

    interface INaviResponse {
        List<IRoute> getRoutesList();

        int getCode();
    }

    interface Callback extends INaviPlanner.Callback {
        void onFinish(INaviRequest request, INaviResponse response);
    }
}
