/*
 * Hosts the shared map view from MapViewHolder and drives its lifecycle from the fragment's page
 * callbacks. createView reuses the cached view, detaching it from any old parent, or has the
 * holder create one, then hands the view and presenter to SingleMapBizManager. mapState makes each
 * map callback fire only from a valid previous state. Detach and destroy tear down the map, the
 * holder's view and the manager.
 */
package com.didiglobal.driver.biz.map;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.BaseFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didiglobal.service_api.proxy.LifecycleObserverProxy;
import com.didiglobal.service_api.proxy.LifecycleObserverService;

public class SingleMapFragment extends BaseFragment {

    private MapRouterView mapView;
    private IMapRouterContract.IPresenter mapPresenter;
    /**
     * Per-fragment state that starts at 0 (idle), so a new fragment calls onCreate again even on a
     * reused map view.
     */
    private int mapState = 0;
    @Override
    protected PresenterGroup createPresenter() {
        return releaseViews();
    }

    protected MapPresenterGroup releaseViews() {
        return new MapPresenterGroup(getActivity(), getArguments());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = MapViewHolder.getInstance().getMapView();
        DriverLogger.getInstance().d4("mapopt - SingleMapFragment onCreateViewImpl");
        if (mapView != null) {
            // A View can have only one parent, and the reused map may still sit in a previous
            // fragment's layout; returning it as this root without removing it would make
            // attaching it throw.
            if (mapView.getParent() != null) {
                DriverLogger.getInstance().d4("mapopt-DMapViewManager Parent 不为空 = "+mapView.getParent());
                ((ViewGroup)mapView.getParent()).removeView(mapView);
            }
            DriverLogger.getInstance().d4("mapopt-SingleMapFragment,mMapView 复用 ");
            mapPresenter = mapView.getPresenter();
            restoreMapState(savedInstanceState);
        } else {
            // With no cached view, the holder creates one, so mapView is set from here on as long
            // as the factory returns a view.
            MapViewHolder.getInstance().ensureMapView();
            mapView = MapViewHolder.getInstance().getMapView();
            mapPresenter = mapView.getPresenter();
            restoreMapState(savedInstanceState);
        }

        // Both branches register the presenter and view with SingleMapBizManager; recycle in
        // onDetach and onDestroy undoes this.
        SingleMapBizManager.Companion.getInstance().setPresenter(mapPresenter);
        SingleMapBizManager.Companion.getInstance().setMapView(mapView);
        return mapView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean lowMemoryMapView = false;
            //判断实验
        ApolloExperiment optMap = ApolloSdk.getExperiment("gd_apm_system_status_collect");
            // The "optmap" parameter is read as an Integer, with a default of 0.
            // Low-memory mode needs both an experiment hit and a value of 1.
            if (optMap.isHit() && optMap.getParams().getValue("optmap", 0) == 1) {
                lowMemoryMapView = true;
            }
            if (lowMemoryMapView) {
                DriverLogger.getInstance().logFile("apmStatusLoop", "mapopt - observe HomeBizScene change");
                //监听过程
                LifecycleObserverProxy.getInstance().observeLifecycle(this, new LifecycleObserverService.LifecycleCallback() {
                    @Override
                    public void onStart() {
                        DriverLogger.getInstance().logFile("apmStatusLoop", "mapopt - to home,lowMemoryMapView");
                        releaseMapView();
                    }

                    @Override
                    public void onStop() {
                        DriverLogger.getInstance().logFile("apmStatusLoop", "mapopt - to orderServing,lowMemoryMapView");
                        releaseMapView();
                    }
                });
            }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        startMap();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        resumeMap();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        pauseMap();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        stopMap();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach and onDestroy run the same teardown. A second run does nothing in destroyMap,
        // which skips state 0, or in destroyMapView, which skips a null view.
        destroyMap();
        MapViewHolder.getInstance().destroyMapView();
        SingleMapBizManager.Companion.getInstance().recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DriverLogger.getInstance().d4("mapopt-SingleMapFragment,onDestroy=== ");
        destroyMap();
        MapViewHolder.getInstance().destroyMapView();
        SingleMapBizManager.Companion.getInstance().recycle();
    }

    //低内存时通知地图
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseMapView();
    }

    // 状态值: 0 IDLE, 5 CREATE, 1 START, 2 RESUME, 3 PAUSE, 4 STOP
    private void restoreMapState(Bundle savedInstanceState) {
        if (mapState == 0) {
            mapView.onCreate(savedInstanceState);
            mapState = 5;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
        }
    }

    private void startMap() {
        // Start is allowed after create or stop: a page hidden and then stopped goes 2 to 3 to 4,
        // and a later startMap moves 4 to 1, then resumeMap moves 1 to 2.
        if (mapState == 5 || mapState == 4) {
            mapView.onStart();
            mapState = 1;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
            Log.d("SingleMapFragment", "Map state isn't STATE_IDLE or STATE_STOP, so needn't onStart");
        }
    }

    private void resumeMap() {
        if (mapState == 1 || mapState == 3) {
            mapView.onResume();
            mapState = 2;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
            Log.d("SingleMapFragment", "Map state isn't STATE_START or STATE_PAUSE, so needn't onResume");
        }
    }

    private void pauseMap() {
        // Pause needs a resumed map; pausing twice leaves the state at 3 and only logs.
        if (mapState == 2) {
            mapView.onPause();
            mapState = 3;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
            Log.d("SingleMapFragment", "Map state isn't STATE_RESUME, so needn't onPause");
        }
    }

    private void stopMap() {
        // Stop accepts a paused or a started map, so a page stopped before it ever resumed (state
        // 1) still gets onStop.
        if (mapState == 3 || mapState == 1) {
            mapView.onStop();
            mapState = 4;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
            Log.d("SingleMapFragment", "Map state isn't STATE_PAUSE or STATE_START, so needn't onStop");
        }
    }

    private void destroyMap() {
        // Destroy is valid from any non-idle state and returns to 0, which lets a later
        // restoreMapState call onCreate again.
        if(mapState != 0){
            mapView.onDestroy();
            mapState = 0;
        } else {
            Log.d("SingleMapFragment", "Map state is " + mapState);
            Log.d("SingleMapFragment", "Map state is STATE_IDLE, so needn't onDestroy");
        }
    }

    private void releaseMapView(){
        // An Exception thrown by the map's onLowMemory is caught and printed, so it does not
        // propagate into the lifecycle or low-memory callback that called this.
        try {
            if (mapView != null) {
                mapView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
