/*
 * Owns the lifecycle of one MapRouterView and forwards the fragment's lifecycle callbacks to it
 * through a small state machine kept in mapState. Each step runs only from the states its guard
 * allows; otherwise it logs and does nothing, so a repeated or out-of-order callback does not
 * reach the map twice. onCreateView creates the map and, when the host is a BaseMapActivity, hands
 * the view and its presenter to that activity.
 */
package com.didiglobal.driver.component.stayingarea;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterView;

public class BaseMapFragment extends Fragment {

    private IMapRouterContract.IPresenter presenter;

    private MapRouterView mapRouterView;

    //地图显示相关
    private int mapState = 0; //0-IDLE  1-START  2-RESUME  3-PAUSE  4-STOP 5-CREATED

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rebuilt view first destroys the map from an earlier onCreateView, leaving state 0 so
        // that restoreMapState will run onCreate on the new one.
        destroyMap();
        mapRouterView = new MapRouterView(DriverApplication.getInstance(),true);
        restoreMapState(null);
        presenter = mapRouterView.getPresenter();
        if (getActivity() instanceof BaseMapActivity) {
            BaseMapActivity baseMapActivity = (BaseMapActivity) getActivity();
            baseMapActivity.bindMapRouterView(mapRouterView);
            baseMapActivity.setPresenter(presenter);
        }
        mapState = 5;
        return mapRouterView;
    }

    @Override
    public void onStart() {
        super.onStart();
        startMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMap();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyMap();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        handleLowMemory();
    }

    private void restoreMapState(Bundle savedInstanceState) {
        if (mapState == 0) {
            mapRouterView.onCreate(savedInstanceState);
            mapState = 5;
        } else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
        }
    }

    private void startMap() {
        // Example: after onCreateView the state is 5, so onStart starts the map and sets 1; a
        // second onStart at state 1 is only logged.
        if (mapState == 5 || mapState == 4) {
            mapRouterView.onStart();
            mapState = 1;
        } else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
            Log.d("BaseMapFragment", "Map state isn't STATE_IDLE or STATE_STOP, so needn't onStart");
        }
    }

    private void resumeMap() {
        if (mapState == 1 || mapState == 3) {
            mapRouterView.onResume();
            mapState = 2;
        }
        else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
            Log.d("BaseMapFragment", "Map state isn't STATE_START or STATE_PAUSE, so needn't onResume");
        }
    }

    private void pauseMap() {
        // A pause at state 1, before any resume, is only logged; the later stop still runs because
        // 1 is an allowed starting state for stop.
        if (mapState == 2) {
            mapRouterView.onPause();
            mapState = 3;
        }
        else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
            Log.d("BaseMapFragment", "Map state isn't STATE_RESUME, so needn't onPause");
        }
    }

    private void stopMap() {
        if (mapState == 3 || mapState == 1) {
            mapRouterView.onStop();
            mapState = 4;
        }
        else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
            Log.d("BaseMapFragment", "Map state isn't STATE_PAUSE or STATE_START, so needn't onStop");
        }
    }

    private void destroyMap() {
        if (mapState != 0) {
            mapRouterView.onDestroy();
            mapState = 0;
        }
        else {
            Log.d("BaseMapFragment", "Map state is " + mapState);
            Log.d("BaseMapFragment", "Map state is STATE_IDLE, so needn't onDestroy");
        }
    }


    private void handleLowMemory() {
        try {
            // The view is null before the first onCreateView. Any exception from the map's
            // low-memory handling is printed and swallowed, so it does not escape this callback.
            if (mapRouterView != null) {
                mapRouterView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
