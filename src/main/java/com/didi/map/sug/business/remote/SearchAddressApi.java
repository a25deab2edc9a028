/*
 * Contract for the two address lookups the suggestion flow needs: a free-text address search and
 * the geocoding of a chosen place. Neither returns a value, and each answer comes back through the
 * ResponseCallback it is given.
 */
package com.didi.map.sug.business.remote;

import android.content.Context;

import com.didi.map.sug.base.ResponseCallback;
import com.didi.map.sug.business.data.GeocodeResult;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.SugDriverInfo;

public interface SearchAddressApi {

    /**
     * 搜索地址
     */
    public void searchAddress(Context context, SugDriverInfo driverInfo,
            String queryStr, ResponseCallback<QueryAddress> callback);

    /**
     * 地址编码
     */
    public void geocodeAddress(Context context, SugDriverInfo driverInfo, String poiId,String displayName,String address,
                               ResponseCallback<GeocodeResult> callback);
}
