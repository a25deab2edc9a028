/*
 * Stand-in for the share-track SDK's factory (com.didi.map.sdk.sharetrack.external), an engine that
 * is not rebuilt: its controller keeps the map and the order; no route service answers here, so a
 * route search tells its callback that no route came.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.RouteSearchParam;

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
}
