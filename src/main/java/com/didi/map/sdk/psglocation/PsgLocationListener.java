package com.didi.map.sdk.psglocation;

import com.didi.map.sdk.location.LocationInfo2;

/**
 * 乘客端监听定位的接口
 */
public interface PsgLocationListener {

    /**
     * 监听定位
     * @param isLocationForcedStop 强制结束定位吗？
     */
    void onLocationChanged(LocationInfo2 location, boolean isLocationForcedStop);
}
