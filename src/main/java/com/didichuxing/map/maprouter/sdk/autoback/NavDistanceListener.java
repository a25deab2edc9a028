package com.didichuxing.map.maprouter.sdk.autoback;

/**
 * updateDistanceToBackNav receives a Yandex or 2GIS ratio; updateDistanceToBack receives a Waze or
 * Google max level, or -1.
 */
public interface NavDistanceListener {
    /**
     * 调用起 采用自定义逻辑
     *
     * @param distanceToDest 结束点的距离
     * @param originalMode   是否为原来的老模式
     */
    void updateDistanceToBackNav(double distanceToDest, boolean originalMode);


    /**
     * 调起 waze / google map 时
     *
     * @param distanceToDest 结束点的距离
     * @param originalMode   是否为原来的老模式
     */
    void updateDistanceToBack(double distanceToDest, boolean originalMode);
}
