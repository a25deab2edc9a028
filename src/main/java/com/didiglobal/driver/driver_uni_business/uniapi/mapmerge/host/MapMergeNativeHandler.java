/*
 * Declares the two native actions that the map-merge channels invoke for Flutter.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.mapmerge.host;

public interface MapMergeNativeHandler {

    // 关闭全屏导航
    void closeNaviFullScreen();

    // 判断 地图融合Apollo值
    boolean isTriggerMapMerge();

}
