/*
 * Supplies what the navigation screen needs from its host: fixed trip parameters, a settings
 * callback, the navigator callback, and host-made views for the telephone and safety tool slots.
 * GMapNavController rejects a null Params, a container id of 0 or a null destination before
 * starting.
 */
package com.didi.map.sdk.sharetrack.gmap;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.external.view.INavSettingListener;

import java.util.List;

public interface ParameterGetter {
    Params getParams();

    SettingCallback getSettingCallback();

    ShareTrackView getNavigatorCallback();

    ViewProvider getViewProvider();

    interface Params {
        int getNavType();
        LatLng getDestLatLng();
        BitmapDescriptor getDestIcon();
        long getOrderId();
        List<RoutePoint> getPassPoints();
        String getDestName();
        Context getContext();
        /**
         * Must be non-zero, or startNav refuses to start.
         */
        int getFragmentContainerId();
    }

    interface ViewProvider {
        View getTelephoneView();
        View getSafeToolView();
    }

    interface SettingCallback extends INavSettingListener{
        void onSettingChanged(boolean value);
    }
}
