package com.didichuxing.driver.sdk.location;

/**
 * 记录定位时间及位置的类
 */
 class CachedPosition {

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 海拔
     */
    public double altitude;

    /**
     * 保存定位时间
     */
    public long saveTime;

}
