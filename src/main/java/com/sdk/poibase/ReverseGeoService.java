/*
 * Gives its result to the callback instead of returning it.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.reverse.ReverseGeoParam;
import com.sdk.poibase.model.reverse.ReverseGeoResult;

/** Finds the address of a point. */
public interface ReverseGeoService {

    void reverseGeo(ReverseGeoParam param, ResultCallback<ReverseGeoResult> callback);
}
