package com.fenrano.navigation.engine.core;

import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.IRoute;

import java.math.BigInteger;

/**
 * The route guidance engine: it follows a route with the locations it is fed and reports what it
 * finds (matched locations, intersections, cameras, voice...) to its listener.
 */
public interface INaviEngine {
    void setNaviEventListener(INaviEventListener listener);

    void init();

    void startNavi(IRoute route, INaviLocation location);

    void stopNavi();

    IRoute getRouteById(BigInteger routeId);

    void updateLocation(INaviLocation location);

    /** The light (1) or full (2) guidance model. */
    void changeNaviStutas(int naviModel);

    void updateAppAction(int action);

    void forcePassedNext();

    int getNextIntersectionCode();

    void playMannalVoice();

    void playOpenningVoice(INaviLocation location);

    /** Fills element 0 of each array with the length and the rest of the active enlarged stretch. */
    void getActiveLargeMapDistances(int[] totalMeter, int[] leftMeter);

    void setVecEnlargeInfo(int seq, int imageVer);

    void setSystemTimeValid(boolean valid);

    void setNetworkTimeOffset(long offset);

    void updateTrafficStatus(byte[] naviEvents);

    void updateTrafficEtas(int count, int[] etas);
}
