/*
 * Stand-in for the share-track SDK's factory (com.didi.map.sdk.sharetrack.external), an engine that
 * is not rebuilt: its controller keeps the map and the order; no route service answers here, so a
 * route search tells its callback that no route came. The in-app Google navigation's screen is the
 * app's GoogleNavFragment2, put in the given container.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.googlenavadapter.view.GoogleNavFragment2;
import com.didi.map.sdk.sharetrack.entity.RouteSearchParam;
import com.didi.map.sdk.sharetrack.external.view.INavSettingListener;

import java.util.ArrayList;

public class ShareTrackFactory {

    public static ShareTrackMapController create(Context context, MapVendor vendor) {
        return new ShareTrackMapController() {
            private DidiMap2 map;

            @Override
            public void setDiDiMap(DidiMap2 diDiMap) {
                map = diDiMap;
            }

            @Override
            public DidiMap2 getDiDiMap() {
                return map;
            }

            @Override
            public void start(RouteSearchParam param) {
                if (param != null && param.callback != null) {
                    param.callback.onUploadStart();
                    param.callback.onUploadData(new ArrayList<LocationFix>(), "");
                }
            }
        };
    }

    public static ShareTrackCallback create(FragmentActivity activity, int containerId, INavSettingListener listener, int bizType) {
        return GoogleNavFragment2.attachNewFragment(activity, containerId, listener);
    }
}
