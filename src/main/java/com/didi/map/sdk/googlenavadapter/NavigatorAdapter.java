/*
 * Share-track controller adapter with default map accessors: the getter returns null and the
 * setter ignores its argument.
 */
package com.didi.map.sdk.googlenavadapter;

import com.didi.common.map.DidiMap2;
import com.didi.map.sdk.sharetrack.external.ShareTrackMapController;

public interface NavigatorAdapter extends ShareTrackMapController {

    @Override
    default public DidiMap2 getDiDiMap(){
        return null;
    }

    @Override
    default public void setDiDiMap(DidiMap2 map){

    }
}
