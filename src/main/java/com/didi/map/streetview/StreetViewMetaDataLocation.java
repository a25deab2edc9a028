/*
 * Holds one latitude and longitude pair as a Serializable value, compared and hashed by both
 * coordinates.
 */
package com.didi.map.streetview;

import java.io.Serializable;

/**
 * Internal Structure:
 *
 * <pre>
 *   {
 *       "lat": double,
 *       "lng": double
 *   }
 * </pre>
 *
 * 定位信息
 **/
public final class StreetViewMetaDataLocation implements Serializable {

    /**
     * lat
     * 纬度
     */
    private double lat;
    /**
     * lng
     * 经度
     */
    private double lng;

    @Override
    public String toString() {
        // With lat 1.5 and lng 2.0 the result is "lat=1.5,lng=2.0".
        return "lat=" + lat + "," + "lng=" + lng;
    }

    @Override
    public boolean equals(Object obj) {
        //获取对象地址是否相等
        if (this == obj) {
            return true;
        }
        //判断obj是否是该对象的引用类型
        if (!(obj instanceof StreetViewMetaDataLocation)) {
            return false;
        }
        //强制类型转换
        StreetViewMetaDataLocation location = (StreetViewMetaDataLocation) obj;
        //比较属性值是否相等
        return Double.compare(lat, location.lat) == 0 && Double.compare(lng, location.lng) == 0;
    }

    @Override
    public int hashCode() {
        // Double.hashCode and Double.compare both work on the bit pattern, so equal objects hash
        // alike, NaN equals NaN, and 0.0 differs from -0.0.
        return Double.hashCode(lat) * 31 + Double.hashCode(lng);
    }
}
