/*
 * Forwards the fragment lifecycle to a MapView that a subclass assigns to mMapView. Each callback
 * calls the Fragment super method first, then the matching MapView method, and skips the map while
 * mMapView is still null. The map's onCreate is forwarded from onActivityCreated, which runs after
 * onCreateView, so a subclass must set mMapView in onCreateView.
 */
package com.didi.map.sdk.sharetrack.gmap.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;

/**
 * 主要用于处理{@link MapView}的生命周期
 */
public class MapLifecycleFragment extends Fragment {

    /**
     * Null until a subclass assigns it; every forward below checks for that.
     */
    protected MapView mMapView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }
}
