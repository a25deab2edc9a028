/*
 * Reverse-geocoding request parameters whose map adds the selected coordinates, the platform and
 * the call origin to the base parameters.
 */
package com.sdk.poibase.model.reverse;

import android.content.Context;

import com.sdk.poibase.CallFrom;
import com.sdk.poibase.model.BaseParam;

import java.io.Serializable;
import java.util.HashMap;

public class ReverseGeoParam extends BaseParam implements Serializable {

    public CallFrom callFrom = CallFrom.UNKNOWN;

    /**
     * These puts overwrite any base entry with the same key. call_from holds the string form of
     * CallFrom.UNKNOWN unless callFrom is set.
     */
    public HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> hashMap = getBaseParams(context);
        hashMap.put("lat", select_lat);
        hashMap.put("lng", select_lng);
        hashMap.put("platform", "android");
        hashMap.put("call_from", callFrom.toString());
        return hashMap;
    }
}
