/*
 * Stand-in for the navigation SDK's route guidance engine (com.fenrano.navigation.engine), an
 * engine in native code that is not rebuilt. The engine made here keeps the routes it is started
 * with and, as the engine does on start, reports the route set (RoutesEvent) to its listener; it
 * matches no locations and speaks no guidance.
 */
package com.fenrano.navigation.engine;

import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.engine.core.INaviEngine;
import com.fenrano.navigation.engine.core.INaviEventListener;
import com.fenrano.navigation.engine.event.RoutesEvent;
import com.fenrano.navigation.jni.swig.LongList;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NaviEngineFactory {

    private NaviEngineFactory() {
    }

    public static INaviEngine createNaviEngine(INaviContext context) {
        return new PlainNaviEngine();
    }

    private static final class PlainNaviEngine implements INaviEngine {
        private final Map<BigInteger, IRoute> routes = new LinkedHashMap<>();
        private INaviEventListener listener;

        @Override
        public void setNaviEventListener(INaviEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void init() {
        }

        @Override
        public void startNavi(IRoute route, INaviLocation location) {
            if (route == null || route.getRouteId() == null) {
                return;
            }
            routes.put(route.getRouteId(), route);
            if (listener != null) {
                LongList ids = new LongList();
                for (BigInteger id : routes.keySet()) {
                    ids.add(id);
                }
                listener.onEvent(new RoutesEvent(ids, route.getRouteId(), 0));
            }
        }

        @Override
        public void stopNavi() {
            routes.clear();
        }

        @Override
        public IRoute getRouteById(BigInteger routeId) {
            return routes.get(routeId);
        }

        @Override
        public void updateLocation(INaviLocation location) {
        }

        @Override
        public void changeNaviStutas(int naviModel) {
        }

        @Override
        public void updateAppAction(int action) {
        }

        @Override
        public void forcePassedNext() {
        }

        @Override
        public int getNextIntersectionCode() {
            return -1;
        }

        @Override
        public void playMannalVoice() {
        }

        @Override
        public void playOpenningVoice(INaviLocation location) {
        }

        @Override
        public void getActiveLargeMapDistances(int[] totalMeter, int[] leftMeter) {
        }

        @Override
        public void setVecEnlargeInfo(int seq, int imageVer) {
        }

        @Override
        public void setSystemTimeValid(boolean valid) {
        }

        @Override
        public void setNetworkTimeOffset(long offset) {
        }

        @Override
        public void updateTrafficStatus(byte[] naviEvents) {
        }

        @Override
        public void updateTrafficEtas(int count, int[] etas) {
        }
    }
}
