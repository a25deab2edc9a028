/*
 * Abstract LocationListener base giving empty status and error callbacks, so subclasses implement
 * only the remaining location callbacks.
 */
package com.didi.map.sdk.homepage.listener;

import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

public abstract class LocateListenerAdapter implements LocationListener {
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        
    }

    @Override
    public void onLocationError(int errorCode, LocationStatusInfo errorInfo) {

    }
}
