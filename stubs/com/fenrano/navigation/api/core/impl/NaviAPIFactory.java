/*
 * Stand-in for the navigation SDK's route service client (com.fenrano.navigation.api.core.impl),
 * outside code whose server can't be had. A yaw request begins and finishes with no route (no
 * route service answers); a traffic refresh begins and gets no answer.
 */
package com.fenrano.navigation.api.core.impl;

import android.os.Handler;
import android.os.Looper;

import com.fenrano.navigation.api.core.IBaseNaviAPI;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.INaviPlannerInner;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

public final class NaviAPIFactory {

    /** The code of a request that no route service answered. */
    public static final int NO_SERVICE = -1;

    private NaviAPIFactory() {
    }

    public static IBaseNaviAPI createNormalNaviAPI(INaviContext context) {
        return new RouteService();
    }

    public static IBaseNaviAPI createOrderNaviAPI(INaviContext context) {
        return new RouteService();
    }

    private static final class RouteService implements IBaseNaviAPI {
        @Override
        public IPlannerBuilder yawRoute(IRouteEx route, INaviLocation bindLocation, int startIndex, INaviLocation lastProjectPos,
                                        int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance) {
            return () -> new UnansweredPlanner(INaviPlanner.Type.YAW);
        }

        @Override
        public IPlannerBuilder yawRoute(IRouteEx route, INaviLocation startLocation, INaviLocation bindLocation, int startIndex,
                                        INaviLocation lastProjectPos, int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance) {
            return () -> new UnansweredPlanner(INaviPlanner.Type.YAW);
        }

        @Override
        public INaviTrafficUpdater updateTraffic(IRouteEx route, INaviLocation startLocation, int startIndex, List<BigInteger> otherRouteIds) {
            return new INaviTrafficUpdater() {
                @Override
                public void enqueue(Callback callback) {
                    callback.onBegin();
                }

                @Override
                public void cancel() {
                }
            };
        }
    }

    /** A route request that no route service answers: it begins, then finishes with no route. */
    public static final class UnansweredPlanner implements INaviPlanner {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Type type;
        private boolean cancelled;

        public UnansweredPlanner(Type type) {
            this.type = type;
        }

        @Override
        public void enqueue(final Callback callback) {
            callback.onBegin(0);
            handler.post(() -> {
                if (cancelled) {
                    return;
                }
                if (callback instanceof INaviPlannerInner.Callback) {
                    ((INaviPlannerInner.Callback) callback).onFinish(() -> type, new INaviPlannerInner.INaviResponse() {
                        @Override
                        public List<IRoute> getRoutesList() {
                            return Collections.emptyList();
                        }

                        @Override
                        public int getCode() {
                            return NO_SERVICE;
                        }
                    });
                }
                callback.onFinish(Collections.emptyList(), NO_SERVICE, 0);
            });
        }

        @Override
        public void cancel() {
            cancelled = true;
            handler.removeCallbacksAndMessages(null);
        }
    }
}
